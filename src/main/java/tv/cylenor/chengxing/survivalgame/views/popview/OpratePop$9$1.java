package tv.cylenor.chengxing.survivalgame.views.popview;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

class OpratePop$9$1
implements Runnable {
    final OpratePop$9 outer;

    OpratePop$9$1(OpratePop$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The flag is 1 and the last argument is the state, where the post-id path passes 0 and
        // the post id. Message 4 is sent only after this write.
        Dao.getInstance(this.outer.pop.context).updateAuthorInfo(this.outer.pop.book.getBookId(), UserInfoManager.getNickname(), UserInfoManager.getUserId(), 1, this.outer.state);
        this.outer.pop.handler.sendEmptyMessage(4);
    }
}
