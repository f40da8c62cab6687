/*
 * Reads the installed package's version name through the globally stored application context.
 */
package app

data class AppState(val versionName: String?) {
    companion object {
        fun current(): AppState = GlobalContext.context!!.let {
            AppState(it.packageManager.getPackageInfo(it.packageName, 0).versionName)
        }
    }
}
