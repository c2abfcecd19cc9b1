package tv.cylenor.chengxing.survivalgame.views.popview;

/**
 * Receives the id and the non-empty name of the tapped role.
 */
public interface  AttrSelectPop$Popcallback {
    void onRoleSelected(int roleId,String name);
}
