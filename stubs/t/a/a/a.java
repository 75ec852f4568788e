// Stand-in for an outside badge library whose obfuscated classes no registry serves: a small
// working replacement with only the members that HomeListAdapter calls through the badge it holds.
package t.a.a;

public interface a {
    /** Text colour. */
    void a(int color);

    /** Shows the badge with this text. */
    void c(String text);

    /** Background colour. */
    void d(int color);

    /** Hides the badge. */
    void e(boolean animate);
}
