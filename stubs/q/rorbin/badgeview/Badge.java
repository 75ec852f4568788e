// Stand-in for the q.rorbin badgeview library, which no registry serves: a small working
// replacement with only the members that HomeListAdapter calls through the badge it holds.
package q.rorbin.badgeview;

public interface Badge {
    void setBadgeTextColor(int color);

    /** Shows the badge with this text. */
    void setBadgeText(String text);

    void setBadgeBackgroundColor(int color);

    void hide(boolean animate);
}
