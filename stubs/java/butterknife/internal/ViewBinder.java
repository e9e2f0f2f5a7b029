/* Stand-in for ButterKnife 8's binder interface (butterknife.internal.ViewBinder), which the served
 * ButterKnife 10 no longer has; the watch app's generated X$$ViewBinder classes implement it. */
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {

    Unbinder bind(Finder finder, T target, Object source);
}
