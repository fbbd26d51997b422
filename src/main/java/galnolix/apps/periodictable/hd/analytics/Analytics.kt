/*
 * Declares the app's analytics events as one method per user action, with nested enums listing the
 * allowed sources, answers and modes for each. Every enum carries a lowercase string in value,
 * which AnalyticsImpl sends as the parameter value. Callers therefore pick a constant and never
 * build these strings themselves.
 */
package galnolix.apps.periodictable.hd.analytics

interface Analytics {

    /**
     * The value string, not the constant name, is what gets reported, so renaming a constant
     * leaves the logged data unchanged while editing a string changes it.
     */
    enum class RateAppFrom(val value: String) {
        NAVIGATION_PANEL("navigation_panel"),
        ELEMENT("element"),
        RATE_APP_DIALOG("rate_app_dialog")
    }

    enum class RateAppDialogAnswer(val value: String) {
        YES("yes"),
        NO("no"),
        LATER("later")
    }

    enum class RateAppBuiltInDialogAnswer(val value: String) {
        LIKE_APP_YES("like_app_yes"),
        LIKE_APP_NO("like_app_no"),
        FEEDBACK_APP_YES("feedback_app_yes"),
        FEEDBACK_APP_NO("feedback_app_no"),
        WANNA_RATE_YES("wanna_rate_yes"),
        WANNA_RATE_NO("wanna_rate_no")
    }

    enum class BuyProFrom(val value: String) {
        VIEW_MODE_4X("view_mode_4x"),
        MOLAR_MASS_CALCULATOR("molar_mass_calculator"),
        SOLUBILITY_TABLE("solubility_table"),
        ISOTOPES("isotopes"),
        NAVIGATION_PANEL("navigation_panel"),
        ELEMENT_PHOTO("element_photo"),
        PROPERTIES("properties")
    }

    enum class BuyNoAdsFrom(val value: String) {
        ELEMENT("element")
    }

    enum class ViewElementFrom(val value: String) {
        SEARCH("search"),
        TABLE_CLASSIC("table_classic"),
        TABLE_2X("table_2x"),
        TABLE_4X("table_4x"),
        PROPERTIES("properties")
    }

    enum class ViewElementBy(val value: String) {
        CLICK_BIG_ELEMENT("click_big_element"),
        CLICK_ELEMENT("click_element"),
        LONG_CLICK_ELEMENT("long_click_element")
    }

    enum class ViewIsotopesFrom(val value: String) {
        ELEMENT("element")
    }

    /**
     * The reported strings drop the VIEW_MODE_ prefix, so VIEW_MODE_2X is logged as "2x".
     */
    enum class TableViewMode(val value: String) {
        VIEW_MODE_CLASSIC("classic"),
        VIEW_MODE_2X("2x"),
        VIEW_MODE_4X("4x");
    }

    enum class InstagramFrom(val value: String) {
        NAVIGATION_PANEL("navigation_panel")
    }

    enum class ViewInstagramBy(val value: String) {
        OPEN_WEB("open_web"),
        OPEN_OFFICIAL_APP("open_official_app")
    }

    enum class ClickPropertyFrom(val value: String) {
        PROPERTIES("properties"),
        ELEMENT("element")
    }

    fun rateAppOnGooglePlay(rateAppFrom: RateAppFrom)

    fun clickAnswerButtonFromRateAppDialog(answer: RateAppDialogAnswer)

    fun clickAnswerButtonFromBuiltInRateAppDialog(answer: RateAppBuiltInDialogAnswer)

    fun viewBuyPro(buyProFrom: BuyProFrom)

    fun buyPro()

    fun buyNoAds(buyNoAdsFrom: BuyNoAdsFrom)

    /**
     * elementId is an Int here, but AnalyticsImpl reports it as its decimal string, so 8 becomes
     * "8".
     */
    fun viewElement(elementId: Int, viewElementFrom: ViewElementFrom, viewElementBy: ViewElementBy)

    fun viewIsotopes(viewIsotopesFrom: ViewIsotopesFrom)

    fun viewMolarMassCalculator()

    /**
     * The formula is free text, and AnalyticsImpl keeps at most its first 100 characters, as it
     * also does for calculateMolarMassFail.
     */
    fun calculateMolarMassSuccess(recognizedFormula: String)

    fun calculateMolarMassFail(unrecognizedFormula: String)

    fun viewSolubilityTable()

    fun viewSearch()

    fun changeTableViewMode(tableViewMode: TableViewMode)

    fun clickOurApps()

    fun clickOurInstagram(instagramFrom: InstagramFrom, viewInstagramBy: ViewInstagramBy)

    fun clickElectronShellDiagram()

    /**
     * propertyId is a plain String, unlike the enum-typed sources, so any text passes through to
     * the id parameter.
     */
    fun clickElementProperty(propertyId: String, clickPropertyFrom: ClickPropertyFrom)

    fun viewProperties()
}
