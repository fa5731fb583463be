/*
 * A disposable drawable that reports a title; drawers implement it and views release them with
 * dispose.
 */
package impression.source;

import app.contract.Disposable;

public interface TitledDrawable extends Disposable
{
    String getTitle();
}
