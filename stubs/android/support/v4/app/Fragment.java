package android.support.v4.app;

/**
 * Replacement for the support library's Fragment: the platform fragment, so the platform's
 * fragment manager adds it, routes its menus and delivers its activity results.
 */
public class Fragment extends android.app.Fragment {
}
