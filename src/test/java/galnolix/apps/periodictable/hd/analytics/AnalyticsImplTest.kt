/*
 * Checks, under Robolectric, that each AnalyticsImpl method logs the expected event name and
 * parameters to FirebaseAnalytics. Every test calls methods on the Analytics interface, reads
 * loggedEvents back through logged(), which turns each Bundle into a map, and compares the whole
 * ordered list at once. Because getInstance returns one instance for the process whatever context
 * is given, all tests share the list, so setUp must empty it before each one.
 */
package galnolix.apps.periodictable.hd.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * getInstance hands back the same object on every call, so this list is the one every logEvent
     * on that instance appends to.
     */
    private val loggedEvents = FirebaseAnalytics.getInstance(context).loggedEvents
    private lateinit var analytics: Analytics

    @Before
    fun setUp() {
        // JUnit builds a new test object for each test, but this list outlives it, so without
        // clearing first, earlier tests' events would lead each expected list.
        loggedEvents.clear()
        analytics = AnalyticsImpl(context)
    }

    /** What was logged, each Bundle read as a map, so that a value's type counts too. */
    @Suppress("DEPRECATION")
    private fun logged(): List<Pair<String, Map<String, Any?>>> =
        loggedEvents.map { (name, bundle: Bundle) -> name to bundle.keySet().associateWith { bundle.get(it) } }

    @Test
    fun rateAppEvents() {
        analytics.rateAppOnGooglePlay(Analytics.RateAppFrom.RATE_APP_DIALOG)
        analytics.clickAnswerButtonFromRateAppDialog(Analytics.RateAppDialogAnswer.LATER)
        analytics.clickAnswerButtonFromBuiltInRateAppDialog(Analytics.RateAppBuiltInDialogAnswer.WANNA_RATE_YES)

        // The list is compared whole, so each call must log exactly one event, in call order.
        assertEquals(listOf(
            "rate_app_on_google_play" to mapOf("from" to "rate_app_dialog"),
            "click_answer_on_rate_app_dialog" to mapOf("text_value" to "later"),
            "click_answer_on_rate_app_built_in_dialog" to mapOf("text_value" to "wanna_rate_yes")
        ), logged())
    }

    @Test
    fun purchaseEvents() {
        analytics.viewBuyPro(Analytics.BuyProFrom.MOLAR_MASS_CALCULATOR)
        // A call with no parameters still logs a Bundle, which logged() reads back as an empty
        // map.
        analytics.buyPro()
        analytics.buyNoAds(Analytics.BuyNoAdsFrom.ELEMENT)

        assertEquals(listOf(
            "view_buy_pro" to mapOf("from" to "molar_mass_calculator"),
            "buy_pro" to emptyMap(),
            "buy_no_ads" to mapOf("from" to "element")
        ), logged())
    }

    @Test
    fun elementEvents() {
        // Element number 8 must be logged as the string "8": logged() keeps each value's type, so
        // an Int 8 would not equal it.
        analytics.viewElement(8, Analytics.ViewElementFrom.SEARCH, Analytics.ViewElementBy.CLICK_ELEMENT)
        analytics.viewIsotopes(Analytics.ViewIsotopesFrom.ELEMENT)
        analytics.clickElectronShellDiagram()
        analytics.clickElementProperty("density", Analytics.ClickPropertyFrom.PROPERTIES)
        analytics.viewProperties()

        assertEquals(listOf(
            "view_element" to mapOf("id" to "8", "from" to "search", "action" to "click_element"),
            "view_isotopes" to mapOf("from" to "element"),
            "click_electron_shell_diagram" to emptyMap(),
            "click_element_property" to mapOf("id" to "density", "from" to "properties"),
            "view_properties" to emptyMap()
        ), logged())
    }

    @Test
    fun molarMassCalculatorEvents() {
        analytics.viewMolarMassCalculator()
        analytics.calculateMolarMassSuccess("H2SO4")
        analytics.calculateMolarMassFail("H2Xy")

        assertEquals(listOf(
            "view_molar_mass_calculator" to emptyMap(),
            "calc_molar_mass_success" to mapOf("text_value" to "H2SO4"),
            "calc_molar_mass_fail" to mapOf("text_value" to "H2Xy")
        ), logged())
    }

    @Test
    fun tableAndScreenEvents() {
        analytics.viewSolubilityTable()
        analytics.viewSearch()
        // The expected text is "4x", so the logged value is not simply the enum name in lower
        // case.
        analytics.changeTableViewMode(Analytics.TableViewMode.VIEW_MODE_4X)

        assertEquals(listOf(
            "view_solubility_table" to emptyMap(),
            "view_search" to emptyMap(),
            "change_table_view_mode" to mapOf("text_value" to "4x")
        ), logged())
    }

    @Test
    fun linkEvents() {
        analytics.clickOurApps()
        analytics.clickOurInstagram(Analytics.InstagramFrom.NAVIGATION_PANEL, Analytics.ViewInstagramBy.OPEN_OFFICIAL_APP)

        assertEquals(listOf(
            "click_our_apps" to emptyMap(),
            "click_our_instagram" to mapOf("from" to "navigation_panel", "action" to "open_official_app")
        ), logged())
    }

    @Test
    fun stringValueOverMaxLengthIsCutNotRejected() {
        // Seven characters repeated 20 times make 140, and take(130) leaves a formula 30
        // characters over the 100 that are kept.
        val formula = "C6H12O6".repeat(20).take(130)

        analytics.calculateMolarMassFail(formula)

        // The event is still logged, with text_value cut to its first 100 characters.
        assertEquals(listOf("calc_molar_mass_fail" to mapOf("text_value" to formula.take(100))), logged())
    }
}
