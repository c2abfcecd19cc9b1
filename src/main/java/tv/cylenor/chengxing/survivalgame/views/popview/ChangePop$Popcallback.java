package tv.cylenor.chengxing.survivalgame.views.popview;

public interface  ChangePop$Popcallback {
    /**
     * Receives the text currently shown on the tapped option.
     */
    void onTextSelected(String text);
}
