/*
 * Forwards each Analytics call to Firebase Analytics as a named event carrying a Bundle of
 * parameters. Every override maps its arguments to pairs of a Parameter key and a value, then
 * hands them with an Event constant to trackFirebaseEvent, which checks the count, converts each
 * value to a Bundle type and logs the event. The FirebaseAnalytics instance is fetched once in the
 * constructor and shared by all calls. The keys from, text_value, id and action are reused across
 * different events.
 */
package galnolix.apps.periodictable.hd.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl.Companion.Firebase.Event
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl.Companion.Firebase.Event.*
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl.Companion.Firebase.MAX_LENGTH_PARAMETER_VALUE
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl.Companion.Firebase.MAX_PARAMETER_COUNT
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl.Companion.Firebase.Parameter

class AnalyticsImpl(context: Context) : Analytics {

    companion object {
        /**
         * The eventName and parameterName strings are what Firebase receives, while the constant
         * names are used only in code.
         */
        object Firebase {
            enum class Event(val eventName: String) {
                RATE_APP_ON_GOOGLE_PLAY("rate_app_on_google_play"),
                CLICK_ANSWER_ON_RATE_APP_DIALOG("click_answer_on_rate_app_dialog"),
                CLICK_ANSWER_ON_RATE_APP_BUILT_IN_DIALOG("click_answer_on_rate_app_built_in_dialog"),
                VIEW_BUY_PRO("view_buy_pro"),
                BUY_PRO("buy_pro"),
                BUY_NO_ADS("buy_no_ads"),
                VIEW_ELEMENT("view_element"),
                VIEW_ISOTOPES("view_isotopes"),
                VIEW_MOLAR_MASS_CALCULATOR("view_molar_mass_calculator"),
                /**
                 * The logged names use the calc_ prefix, not the constant's spelling.
                 */
                CALCULATE_MOLAR_MASS_SUCCESS("calc_molar_mass_success"),
                CALCULATE_MOLAR_MASS_FAIL("calc_molar_mass_fail"),
                VIEW_SOLUBILITY_TABLE("view_solubility_table"),
                VIEW_SEARCH("view_search"),
                CHANGE_TABLE_VIEW_MODE("change_table_view_mode"),
                CLICK_OUR_APPS("click_our_apps"),
                CLICK_OUR_INSTAGRAM("click_our_instagram"),
                CLICK_ELECTRON_SHELL_DIAGRAM("click_electron_shell_diagram"),
                CLICK_ELEMENT_PROPERTY("click_element_property"),
                VIEW_PROPERTIES("view_properties")
            }

            enum class Parameter(val parameterName: String) {
                TEXT_VALUE("text_value"),
                FROM("from"),
                ID("id"),
                ACTION("action")
            }

            /**
             * trackFirebaseEvent throws when more pairs than this are passed, and the calls below
             * pass at most three.
             */
            const val MAX_PARAMETER_COUNT = 25
            /**
             * Only String values are cut to this length, so a 130-character formula is logged as
             * its first 100 characters; numbers and booleans are stored as they are.
             */
            const val MAX_LENGTH_PARAMETER_VALUE = 100
        }
    }

    /**
     * Assigned from init, so it is already set before any tracking method can run on a constructed
     * instance.
     */
    private lateinit var firebase: FirebaseAnalytics

    init {
        initFirebase(context)
    }

    private fun initFirebase(context: Context) {
        firebase = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Takes the event, then key-value pairs as varargs. If a key is given twice, the later value
     * wins because a Bundle put overwrites the earlier one.
     */
    private fun trackFirebaseEvent(event: Event, vararg parameters: Pair<Parameter, Any>) {
        val bundle = Bundle()
        when {
            // With no parameters the event is still logged, with an empty Bundle rather than none.
            parameters.isEmpty() -> firebase.logEvent(event.eventName, bundle)
            // error throws IllegalStateException before any value is stored, so an over-long list
            // logs nothing.
            parameters.size > MAX_PARAMETER_COUNT -> error("Превышено количество параметров " +
                    "(максимум: $MAX_PARAMETER_COUNT): ${parameters.size}")
            else -> {
                for ((parameter, value) in parameters) {
                    val key = parameter.parameterName

                    // Int is widened to Long and Float to Double, so the Bundle only holds String,
                    // Long, Double and Boolean values. Any other type throws
                    // IllegalArgumentException partway through the loop, and the event is then not
                    // logged.
                    when (value) {
                        is String -> bundle.putString(key, value.take(MAX_LENGTH_PARAMETER_VALUE))
                        is Long -> bundle.putLong(key, value)
                        is Int -> bundle.putLong(key, value.toLong())
                        is Double -> bundle.putDouble(key, value)
                        is Float -> bundle.putDouble(key, value.toDouble())
                        is Boolean -> bundle.putBoolean(key, value)
                        else -> throw IllegalArgumentException(
                            "Неподдерживаемый тип значения параметра: ${value::class.java.simpleName}")
                    }
                }

                // Runs only after every pair has been converted, so one failing pair drops the
                // whole event.
                firebase.logEvent(event.eventName, bundle)
            }
        }
    }

    override fun rateAppOnGooglePlay(rateAppFrom: Analytics.RateAppFrom) {
        trackFirebaseEvent(event = RATE_APP_ON_GOOGLE_PLAY,
            Parameter.FROM to rateAppFrom.value)
    }

    override fun clickAnswerButtonFromRateAppDialog(answer: Analytics.RateAppDialogAnswer) {
        trackFirebaseEvent(event = CLICK_ANSWER_ON_RATE_APP_DIALOG,
            Parameter.TEXT_VALUE to answer.value)
    }

    override fun clickAnswerButtonFromBuiltInRateAppDialog(answer: Analytics.RateAppBuiltInDialogAnswer) {
        trackFirebaseEvent(event = CLICK_ANSWER_ON_RATE_APP_BUILT_IN_DIALOG,
            Parameter.TEXT_VALUE to answer.value)
    }

    override fun viewBuyPro(buyProFrom: Analytics.BuyProFrom) {
        trackFirebaseEvent(event = VIEW_BUY_PRO,
            Parameter.FROM to buyProFrom.value)
    }

    override fun buyPro() {
        trackFirebaseEvent(event = BUY_PRO)
    }

    override fun buyNoAds(buyNoAdsFrom: Analytics.BuyNoAdsFrom) {
        trackFirebaseEvent(event = BUY_NO_ADS,
            Parameter.FROM to buyNoAdsFrom.value)
    }

    override fun viewElement(
        elementId: Int,
        viewElementFrom: Analytics.ViewElementFrom,
        viewElementBy: Analytics.ViewElementBy
    ) {
        // The id is passed as a String, so it takes the String branch: element 26 is sent as "26",
        // not as a Long.
        trackFirebaseEvent(event = VIEW_ELEMENT,
            Parameter.ID to elementId.toString(),
            Parameter.FROM to viewElementFrom.value,
            Parameter.ACTION to viewElementBy.value)
    }

    override fun viewIsotopes(viewIsotopesFrom: Analytics.ViewIsotopesFrom) {
        trackFirebaseEvent(event = VIEW_ISOTOPES,
            Parameter.FROM to viewIsotopesFrom.value)
    }

    override fun viewMolarMassCalculator() {
        trackFirebaseEvent(event = VIEW_MOLAR_MASS_CALCULATOR)
    }

    override fun calculateMolarMassSuccess(recognizedFormula: String) {
        trackFirebaseEvent(event = CALCULATE_MOLAR_MASS_SUCCESS,
            Parameter.TEXT_VALUE to recognizedFormula)
    }

    /**
     * Unrecognized input is logged under text_value just like a recognized formula, so only the
     * event name tells the two apart.
     */
    override fun calculateMolarMassFail(unrecognizedFormula: String) {
        trackFirebaseEvent(event = CALCULATE_MOLAR_MASS_FAIL,
            Parameter.TEXT_VALUE to unrecognizedFormula)
    }

    override fun viewSolubilityTable() {
        trackFirebaseEvent(event = VIEW_SOLUBILITY_TABLE)
    }

    override fun viewSearch() {
        trackFirebaseEvent(event = VIEW_SEARCH)
    }

    override fun changeTableViewMode(tableViewMode: Analytics.TableViewMode) {
        trackFirebaseEvent(event = CHANGE_TABLE_VIEW_MODE,
            Parameter.TEXT_VALUE to tableViewMode.value)
    }

    override fun clickOurApps() {
        trackFirebaseEvent(event = CLICK_OUR_APPS)
    }

    override fun clickOurInstagram(
        instagramFrom: Analytics.InstagramFrom,
        viewInstagramBy: Analytics.ViewInstagramBy
    ) {
        trackFirebaseEvent(event = CLICK_OUR_INSTAGRAM,
            Parameter.FROM to instagramFrom.value,
            Parameter.ACTION to viewInstagramBy.value)
    }

    override fun clickElectronShellDiagram() {
        trackFirebaseEvent(event = CLICK_ELECTRON_SHELL_DIAGRAM)
    }

    /**
     * propertyId shares the id key with the element number from viewElement, and only the event
     * name distinguishes them.
     */
    override fun clickElementProperty(propertyId: String, clickPropertyFrom: Analytics.ClickPropertyFrom) {
        trackFirebaseEvent(event = CLICK_ELEMENT_PROPERTY,
            Parameter.ID to propertyId,
            Parameter.FROM to clickPropertyFrom.value)
    }

    override fun viewProperties() {
        trackFirebaseEvent(event = VIEW_PROPERTIES)
    }
}
