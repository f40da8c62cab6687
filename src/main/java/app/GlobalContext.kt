/*
 * Holds one process-wide Context, null until assigned; AppState.current throws before then.
 */
package app

import android.content.Context

object GlobalContext {
    var context: Context? = null
}
