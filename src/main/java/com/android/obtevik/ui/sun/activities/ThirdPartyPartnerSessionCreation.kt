/*
 * Runs a two-step partner OTP login: the phone number from the intent or the text field is sent
 * with an empty OTP to request a code, then sent again with the code typed into a bottom sheet to
 * validate it. The number, content id, partner id and OTP live in the companion object, so they
 * are shared by every instance and survive between requests. initViews must run first, because it
 * fills those fields and resets the OTP to empty. PartnerOtpCallback chooses the next step from
 * the response code and from whether the request carried an OTP.
 */
package com.android.obtevik.ui.sun.activities

import app.core.common.utils.InputValidator
import app.core.common.ui.views.dialogs.MobileOtpBottomSheetDialog
import app.core.common.ui.base.BaseActivity
import app.helpers.toast.ToastUtils

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import asd45.aux.u0

import com.obtevik.api.APICallback
import com.obtevik.api.APIResponse
import com.obtevik.api.APIService
import com.obtevik.api.request.user.PartnerMobileOtpValidation
import com.obtevik.model.BaseResponseData
import com.suntv.sunnxt.R

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ThirdPartyPartnerSessionCreation : BaseActivity(), MobileOtpBottomSheetDialog.OtpListener {

    /**
     * Catches exceptions thrown inside the requestOtp coroutine, logging them and showing a
     * generic toast.
     */
    val exceptionHandler: CoroutineExceptionHandler = ExceptionLogger(CoroutineExceptionHandler.Key)

    lateinit var partner_login_button : Button
    lateinit var phone_email_EditText_field : EditText

    /**
     * The lateinit fields throw if read before assignment, so the partner id must already be set
     * from the intent extras when login is clicked.
     */
    companion object {
        lateinit var mobileNumber: String
        lateinit var contentId: String
        lateinit var contentPartnerId: String
        lateinit var partnerOtp: String
        var passwordAvailable: Boolean = false

        internal fun showMobileOtpDialogFor(thirdPartyPartnerSessionCreation: ThirdPartyPartnerSessionCreation) {
            thirdPartyPartnerSessionCreation.showMobileOtpDialog()
        }

        internal fun onLoginClick(thirdPartyPartnerSessionCreation: ThirdPartyPartnerSessionCreation, view: View) {
            mobileNumber = thirdPartyPartnerSessionCreation.phone_email_EditText_field.text.toString()
            // Blocks only all-digit input that is neither 10 characters long nor accepted by
            // InputValidator. For example "12345" shows the toast, while input containing any
            // non-digit skips this check.
            if (!((mobileNumber.length == 10) || InputValidator.isValid(mobileNumber)) && TextUtils.isDigitsOnly(mobileNumber)) {
                Toast.makeText(thirdPartyPartnerSessionCreation.mContext,"Enter Valid Mobile No.",Toast.LENGTH_SHORT).show()
                return
            }

            // partnerOtp is still empty here after initViews, so this first call asks for a code
            // rather than validating one.
            if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(contentPartnerId)) {
                thirdPartyPartnerSessionCreation.requestOtp(mobileNumber, contentPartnerId, partnerOtp)
            }
        }
    }

    fun showMobileOtpDialog() {
        val mobileOtpBottomSheetDialog = MobileOtpBottomSheetDialog(this)
        // The sheet cannot be dismissed by the user, and the dismiss callbacks below do nothing.
        mobileOtpBottomSheetDialog.isCancelable = false
        mobileOtpBottomSheetDialog.show(supportFragmentManager, "MobileOtpBottomSheetDialog")
    }

    override fun onMobileOtpEntered(mobileOtp: String) {
        // An empty entry is stored but sends no request; a non-empty one repeats the request with
        // the stored number and partner id, now as a validation.
        partnerOtp = mobileOtp
        if (!TextUtils.isEmpty(partnerOtp)) {
            requestOtp(mobileNumber, contentPartnerId, partnerOtp)
        }
    }

    override fun onOtpDialogDismissed(reason: Int) {
    }

    override fun onOtpScreenResumed() {

    }

    override fun onOtpScreenPaused() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The empty id makes openMainActivity leave out the "_id" extra.
        openMainActivity("")
        finish()
    }

    fun openMainActivity(contentID : String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The clear-task and new-task flags start MainActivity in a fresh task, so this screen is
        // not left behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        if(!TextUtils.isEmpty(contentID)) {
            intent.putExtra("_id", contentID)
        }
        startActivity(intent)
    }


    fun requestOtp(mobileNumber: String, contentPartnerId : String, partnerOtp : String) {
        val activity = this
        // Any exception thrown while building or executing the request goes to exceptionHandler.
        CoroutineScope(u0.Aux() + exceptionHandler).launch {

            val params = PartnerMobileOtpValidation.Params(mobileNumber, contentPartnerId, partnerOtp)
            // The callback keeps the OTP sent with this request, which tells it whether this was
            // the send step or the validation step.
            val callback = PartnerOtpCallback(partnerOtp, activity)
            val partnerMobileOtpValidation = PartnerMobileOtpValidation(params, callback)
            APIService.getInstance().execute(partnerMobileOtpValidation)
        }
    }

    override fun initViews() {
        setContentView(R.layout.third_party_partner_session)
        if (intent != null && intent.extras != null) {
            // When extras exist, each of these three strings must be present, since !! throws on a
            // missing key.
            mobileNumber = intent.getStringExtra("deeplink_mobile")!!
            passwordAvailable = intent.getBooleanExtra("password_available", false)
            contentId = intent.getStringExtra("_id")!!
            contentPartnerId = intent.getStringExtra("partner_ID")!!
        }
        phone_email_EditText_field = findViewById(R.id.phone_email_EditText_field)
        partner_login_button = findViewById(R.id.partner_login_button)
        phone_email_EditText_field.setText(mobileNumber)
        // Starting with an empty OTP makes the first login click a send request, even if the
        // companion still holds a code from an earlier screen.
        partnerOtp = ""

        partner_login_button.setOnClickListener {onLoginClick(this, it)}
    }

    internal class ExceptionLogger(key : CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = "coroutine-exception-" + exception.localizedMessage
            Log.e("ThirdPartyPartnerSession", message, exception)
            ToastUtils.showToastSafely("Something went wrong, please try again")
        }
    }

    private class PartnerOtpCallback(val partnerOtp: String?, val activity: ThirdPartyPartnerSessionCreation) :
        APICallback<BaseResponseData> {

        /**
         * Null body shows a fixed toast; 400 or 401 shows the server message; 200 or 216 moves
         * forward; any other code shows the message if there is one. Example: the first call with
         * "" returns 200 and opens the OTP sheet, then the call with "4321" returns 216 and opens
         * MainActivity with contentId.
         */
        override fun onResponse(apiResponse: APIResponse<BaseResponseData>?) {
            val baseResponseData = apiResponse?.body()
            if (baseResponseData == null) {
                ToastUtils.showToastSafely("OTP Value not sent to user")
            } else if (baseResponseData.code == 400 || baseResponseData.code == 401) {
                if (baseResponseData.message != null) {
                    ToastUtils.showToastSafely(baseResponseData.message)
                }
            } else if (baseResponseData.code == 200 || baseResponseData.code == 216) {
                // Locks the number so the validation call, which reads the stored mobileNumber,
                // matches the number the code was sent to.
                activity.phone_email_EditText_field.isEnabled = false
                if (TextUtils.isEmpty(partnerOtp)) {
                    showMobileOtpDialogFor(activity)
                } else {
                    activity.openMainActivity(contentId)
                }
            } else if (baseResponseData.message != null) {
                ToastUtils.showToastSafely(baseResponseData.message)
            }
        }

        /**
         * The same toast is shown whatever the error code is.
         */
        override fun onFailure(t: Throwable?, errorCode: Int) {
            ToastUtils.showToastSafely("OTP request failed, please try again")
        }
    }
}
