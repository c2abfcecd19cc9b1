package tv.cylenor.chengxing.survivalgame.views.popview;

class OpratePop$8$1
implements Runnable {
    final OpratePop$8 outer;

    OpratePop$8$1(OpratePop$8 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // afterBookSaved finishes before message 3 is queued.
        this.outer.pop.afterBookSaved();
        this.outer.pop.handler.sendEmptyMessage(3);
    }
}
