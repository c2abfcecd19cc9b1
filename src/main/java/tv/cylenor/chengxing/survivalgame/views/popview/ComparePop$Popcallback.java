package tv.cylenor.chengxing.survivalgame.views.popview;

public interface  ComparePop$Popcallback {
    /**
     * Receives the text currently shown on the tapped option.
     */
    void onTextSelected(String text);
}
