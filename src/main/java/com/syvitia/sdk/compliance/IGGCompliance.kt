/*
 * Works out a player's compliance status from two async calls in a chain. It loads the
 * "compliance" app config and parses it, then asks the real-name verifier for the player's state
 * and reports at most one outcome through IGGComplianceClearListener. A failure at the load, parse
 * or verification step is reported as 330102, 330103 or 330101. With anti-addiction on, an
 * unverified player leads to onUnverified, an adult to onAdult, and a minor to onFoundMinor with
 * restrictions built from the config. Without anti-addiction the outcome is onPostponing. The
 * panel methods and check share one verifier instance for the object's lifetime.
 */
package com.syvitia.sdk.compliance

import android.content.Context
import android.util.Log
import com.syvitia.sdk.bean.IGGAppConfig
import com.syvitia.sdk.compliance.bean.IGGComplianceConfig
import com.syvitia.sdk.compliance.bean.IGGComplianceDurationRestriction
import com.syvitia.sdk.compliance.bean.IGGComplianceRestrictions
import com.syvitia.sdk.compliance.bean.IGGComplianceStatus
import com.syvitia.sdk.compliance.bean.IGGComplianceTimeRestriction
import com.syvitia.sdk.error.IGGException
import com.syvitia.sdk.payment.bean.IGGPurchaseRestriction
import com.syvitia.sdk.realname.IGGRealNameVerification
import com.syvitia.sdk.realname.IGGVerificationPanelListener
import com.syvitia.sdk.realname.IGGVerificationStateListener
import com.syvitia.sdk.realname.bean.IGGRealNameVerificationResult
import com.syvitia.sdk.realname.bean.IGGRealNameVerificationState
import com.syvitia.sdk.service.IGGAppConfigService

class IGGCompliance {

	companion object {
		const val TAG = "IGGCompliance"

		/**
		 * Config Name - compliance
		 */
		const val CONFIG_NAME = "compliance"
	}

	/**
	 * The same verifier backs the panel show and close calls and the state request in check.
	 */
	private val realNameVerification = IGGRealNameVerification()

	fun showRealNameVerificationPanel(context: Context, listener: IGGVerificationPanelListener) {
		realNameVerification.showPanel(context, listener)
	}


	fun closeRealNameVerificationPanel() {
		realNameVerification.closePanel()
	}


	/**
	 * The listener is optional; with null, every outcome is dropped. All callbacks run from inside
	 * the config loader's callback.
	 */
	fun check(clearListener: IGGComplianceClearListener?) {
		IGGAppConfigService().load(CONFIG_NAME, object : IGGAppConfigService.AppConfigListener {
			override fun onAppConfigLoadFinished(ex: IGGException, appConfig: IGGAppConfig?) {
				if (ex.isOccurred) {
					clearListener?.onError(IGGException.exception("330102", null, "20", ex))
					return
				}
				// A null config is passed on as empty text, so its fate rests on parseFromJson; a
				// null parse result is reported as 330103.
				val json = appConfig?.rawString ?: ""
				val complianceConfig = IGGComplianceConfig.parseFromJson(json)
				if (complianceConfig == null) {
					clearListener?.onError(IGGException.exception("330103", "20"))
					return
				}
				Log.d(TAG, "RealName Verification request.")
				realNameVerification.requestState(object : IGGVerificationStateListener {
					override fun onResult(verificationEx: IGGException, result: IGGRealNameVerificationResult?) {
						if (verificationEx.isOccurred) {
							clearListener?.onError(IGGException.exception("330101", null, "20", verificationEx))
							return
						}
						// If verification returns no error and no result, no listener method is
						// called.
						result?.also {
							val realName = complianceConfig.realName
							val complianceStatus = IGGComplianceStatus()
							complianceStatus.realNameVerficationEnable = realName
							val minorsComplianceConfig = complianceConfig.minorsComplianceConfig
							// In the anti-addiction branch the verification result is attached
							// whether or not realName is enabled.
							if (minorsComplianceConfig != null && minorsComplianceConfig.antiAddiction) {
								complianceStatus.realNameVerificationResult = it
								if (IGGRealNameVerificationState.IGGRealNameVerificationAuthorized != it.state) {
									clearListener?.onUnverified(complianceStatus)
									return
								}
								if (!it.isMinor) {
									Log.d(TAG, "player is adult.")
									clearListener?.onAdult(complianceStatus)
									return
								}


								val complianceRestrictions = buildRestrictions(it, complianceConfig)
								var time = System.currentTimeMillis()
								// Server time is used only when a server-loaded config exists.
								// serverTimestamp is in seconds and is scaled to milliseconds to
								// match currentTimeMillis, for example 1000 becomes 1000000.
								if (!(appConfig==null || appConfig.isLocalConfig)) {
									Log.d(TAG, "using server time judge.")
									time = appConfig.serverTimestamp * 1000
								}else{
									Log.d(TAG, "using local time judge.")
								}
								complianceStatus.timestamp = time
								clearListener?.onFoundMinor(complianceStatus, complianceRestrictions)
								return
							}
							// Outside anti-addiction, the verification result is exposed only when
							// real-name verification is enabled.
							if (!realName) {
								complianceStatus.realNameVerificationResult = null
							} else {
								complianceStatus.realNameVerificationResult = it
							}
							clearListener?.onPostponing(complianceStatus)
						}
					}
				})

			}
		})


	}


	/**
	 * Builds duration, time and purchase restrictions independently. Each one stays null when its
	 * section of the config is absent.
	 */
	private fun buildRestrictions(result: IGGRealNameVerificationResult, config: IGGComplianceConfig): IGGComplianceRestrictions {
		val restrictions = IGGComplianceRestrictions()

		if (config.minorsComplianceConfig == null) {
			Log.d(TAG, "Do not find minors compliance config.")
			restrictions.duration = null
			restrictions.time = null
			restrictions.purchase = null
			return restrictions
		}
		val configMinor = config.minorsComplianceConfig

		configMinor?.also {

			if (configMinor.durationAllowed == null) {
				restrictions.duration = null
			} else {
				configMinor.durationAllowed?.also { durationAllowed ->
					val configMinorsComplianceDurationAllowed = durationAllowed
					val duration = IGGComplianceDurationRestriction()
					restrictions.duration = duration
					val text = configMinorsComplianceDurationAllowed.text
					duration.tips = text
					// Holidays use the legalHolidays amount, other days the general amount. A
					// configured 0.0 becomes UNLIMITED; any other value, such as 1.5, is copied as
					// is.
					if (result.isHoliday) {
						if (0.0 == configMinorsComplianceDurationAllowed.legalHolidays) {
							duration.duration = IGGComplianceDurationRestriction.UNLIMITED
						} else {
							duration.duration = configMinorsComplianceDurationAllowed.legalHolidays!!
						}
					} else {
						if (0.0 == configMinorsComplianceDurationAllowed.general) {
							duration.duration = IGGComplianceDurationRestriction.UNLIMITED
						} else {
							duration.duration = configMinorsComplianceDurationAllowed.general!!
						}
					}
				}
			}

			if (configMinor.timeAllowed == null) {
				restrictions.time = null
			} else {
				configMinor.timeAllowed?.also { timeAllowed ->
					val configMinorsComplianceTimeAllowed = timeAllowed
					val time = IGGComplianceTimeRestriction()
					time.start = configMinorsComplianceTimeAllowed.from
					time.end = configMinorsComplianceTimeAllowed.to
					time.tips = configMinorsComplianceTimeAllowed.text
					restrictions.time = time
				}
			}

			if (configMinor.stagedLimit == null) {
				restrictions.purchase = null
			} else {
				configMinor.stagedLimit?.also { stagedLimit ->
					val configMinorsComplianceStagedLimit = stagedLimit
					val levels = configMinorsComplianceStagedLimit.stages
					// If the player's juvenilesLevel has no stage, it returns early. Duration and
					// time set above are kept and purchase is null.
					if (!levels.containsKey(result.juvenilesLevel)) {
						Log.e(TAG, "Do not find stage in config.${result.juvenilesLevel}")
						restrictions.purchase = null
						return restrictions
					}
					val stage = levels[result.juvenilesLevel]
					if (stage != null) {
						if (stage.purchase == null) {
							restrictions.purchase = null
						} else {
							val purchase = IGGPurchaseRestriction()
							restrictions.purchase = purchase
							val text = stage.text
							purchase.tips = text

							// The 0.0 and -1.0 cases are singled out, but every branch assigns the
							// configured value, so single, and monthly below, end equal to the
							// stage's values.
							if (stage.purchase!=null && 0.0 == stage.purchase!!.single) {
								purchase.single = 0.0
							} else {
								if (stage.purchase!=null && -1.0 == stage.purchase!!.single) {
									purchase.single = -1.0
								} else {
									purchase.single = if (stage.purchase==null) 0.0 else stage.purchase!!.single!!
								}
							}
							if (stage.purchase!=null &&  0.0 == stage.purchase!!.monthly) {
								purchase.monthly = 0.0
							} else {
								if ( stage.purchase!=null &&  -1.0 ==  stage.purchase!!.monthly) {
									purchase.monthly = -1.0
								} else {
									purchase.monthly = if (stage.purchase==null) 0.0 else stage.purchase!!.monthly!!
								}
							}
						}
					}
				}
			}
		}

		return restrictions
	}

	/**
	 * Receives the single outcome of one check call; which method fires depends on errors,
	 * verification state, age and the anti-addiction setting.
	 */
	interface IGGComplianceClearListener {

		fun onError(ex: IGGException)

		fun onUnverified(status: IGGComplianceStatus)

		fun onAdult(status: IGGComplianceStatus)

		fun onPostponing(status: IGGComplianceStatus)

		fun onFoundMinor(status: IGGComplianceStatus, restrictions: IGGComplianceRestrictions)
	}
}
