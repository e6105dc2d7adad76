/*
 * Holds shared state for the whole app process as public static fields: query templates for the
 * server's endpoints, session strings, object lists and a flag. It also has helpers that build
 * dialogs, test connectivity and hide the soft keyboard. The helpers do not depend on one another.
 * The only state a helper reads or writes is dialogShown, which showNewsDialog uses so that its
 * dialog appears only once while the flag stays true. Apart from pendingObjects, every field can
 * be reassigned by any code.
 */
package com.mobile.shopping.muhubpay.logging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Each endpoint template marks its query values with angle-bracketed tokens such as <username>
     * or <amount>. Nothing in this class replaces those tokens.
     */
    public static String uploadsUrl = "https://rechargeapp.example/uploads/";
    public static String authUrl = "https://rechargeapp.example/android/AccountAuth.php?username=<username>&password=<password>&msg=AUTH";
    public static String balanceUrl = "https://rechargeapp.example/android/Balance.php?username=<username>&password=<password>&msg=BAL";
    public static String sliderUrl = "https://rechargeapp.example/android/slider.php";
    public static String dashboardUrl = "https://rechargeapp.example/android/Dashboard.php?username=<username>&password=<password>&utype=<usertype>";

    public static String newsUrl = "https://rechargeapp.example/android/newsalert.php?username=<username>&password=<password>&msg=NEWS";
    public static String news2Url = "https://rechargeapp.example/android/newsalert2.php?username=<username>&password=<password>&msg=NEWS";
    public static String news3Url = "https://rechargeapp.example/android/newsalert3.php?username=<username>&password=<password>&msg=NEWS";

    public static String rechargeUrl = "https://rechargeapp.example/android/Recharge.php?username=<username>&password=<password>&mobile=<mobile>&operator=<operatorecode>&txnamt=<amount>";
    public static String rechargeReportUrl = "https://rechargeapp.example/android/RechargeReport.php?username=<username>&password=<password>&utype=<utype>&from=<from>&to=<to>";
    public static String mobileSearchUrl = "https://rechargeapp.example/android/RchMobSearch.php?username=<username>&password=<password>&utype=<utype>&mobile=<mobile>";
    public static String transactionReportUrl = "https://rechargeapp.example/android/TransactionReport.php?username=<username>&password=<password>&utype=<utype>&from=<from>&to=<to>";
    public static String complaintUrl = "https://rechargeapp.example/android/complaint_register.php?username=<username>&password=<password>&utype=<utype>&txnid=<txnid>";

    public static String fundTransferUrl = "https://rechargeapp.example/android/fund_transfer.php?username=<username>&password=<password>&mobile=<mobile>&utype=<utype>&amount=<amount>";
    public static String fundTransferDmrUrl = "https://rechargeapp.example/android/fund_transfer-dmr.php?username=<username>&password=<password>&mobile=<mobile>&utype=<utype>&amount=<amount>";

    public static String commissionUrl = "https://rechargeapp.example/android/mycommission.php?username=<username>&password=<password>";

    /**
     * Token spelling is not uniform across templates: this one uses <usertype>, <Name> and
     * <Mobile>, while others use <utype> or <mobile>. A substitution keyed on one spelling will
     * not match the other.
     */
    public static String addCustomerUrl = "https://rechargeapp.example/android/Add_Customer.php?username=<username>&password=<password>&utype=<usertype>&name=<Name>&mobile=<Mobile>&email=<Email>&city=<City>";

    public static String paymentRequestUrl = "https://rechargeapp.example/android/payment_request.php?username=<username>&password=<password>&utype=<usertype>&service_type=<ServiceType>&amount=<Amount>&transaction_id=<Bank_UTR_Number>&account_number=<Bank_Account_No>&payment_mode=<Payment_Mode>&payment_date=<Transfer_Data>&receipt=<receipt>";

    /**
     * This template and a few later ones spell the credential tokens as <Username> and <Password>,
     * with capitals.
     */
    public static String changePasswordUrl = "https://rechargeapp.example/android/change_password.php?username=<Username>&password=<Password>&newpassword=<NewPassword>";

    public static String bankUrl = "https://rechargeapp.example/android/bank.php";

    public static String aboutUsUrl = "https://rechargeapp.example/android/aboutus.php";

    public static String registerUrl = "https://rechargeapp.example/android/register.php?name=<Name>&mobile=<Mobile>&email=<Email>";

    public static String forgotPasswordUrl = "https://rechargeapp.example/android/forgot-password.php?username=<username>";

    public static String qrCodeUrl = "https://rechargeapp.example/android/qr_code.php?username=<username>&password=<password>";

    public static String qrCodePayUrl = "https://rechargeapp.example/android/qrcode_pay.php?username=<Username>&password=<Password>&utype=<utype>&mobile=<mobile>&amount=<Amount>";

    public static String checkUserUrl= "https://rechargeapp.example/android/MONEYAPI/checkuser.php?username=<username>&password=<password>&mobile=<mobile>";

    public static String createUserUrl= "https://rechargeapp.example/android/MONEYAPI/createuser.php?username=<username>&password=<password>&mobile=<mobile>&name=<Customer_Name>&pincode=<Area_Pin_Code>";

    public static String addBeneficiaryUrl="https://rechargeapp.example/android/MONEYAPI/addbeneficiary.php?username=<username>&password=<password>&mobile=<mobile>&name=<Customer_Name>&account=<Bank_Account_Number>&ifsc=<IFSCCode>&remitid=<RemitterID>";

    public static String verifyBeneficiaryUrl="https://rechargeapp.example/android/MONEYAPI/beneficiaryverify.php?username=<username>&password=<password>&mobile=<mobile>&beneficiaryid=<BenificiaryID>&remitterid=<RemitterID>&otp=<OTP>";

    public static String deleteBeneficiaryUrl="https://rechargeapp.example/android/MONEYAPI/beneficiarydelete.php?username=<username>&password=<password>&beneficiaryid=<BenificiaryID>&remitterid=<RemitterID>";

    public static String deleteBeneficiaryOtpUrl="https://rechargeapp.example/android/MONEYAPI/beneficiarydelete-otp.php?username=<username>&password=<password>&beneficiaryid=<BenificiaryID>&remitterid=<RemitterID>&otp=<otp>";

    public static String resendOtpUrl="https://rechargeapp.example/android/MONEYAPI/resendotp.php?username=<username>&password=<password>&beneficiaryid=<BenificiaryID>&remitterid=<RemitterID>";

    public static String moneyTransferUrl="https://rechargeapp.example/android/MONEYAPI/moneytransfer.php?username=<username>&password=<password>&mobile=<Mobile>&beneficiaryid=<BenificiaryID>&amount=<Amount>&type=<TransType>";

    public static String limitCheckUrl="https://rechargeapp.example/android/MONEY_V2/limitcheck.php?username=<username>&password=<password>&mobile=<mobile>";

    /**
     * <RemiterID> here is spelled differently from <RemitterID> in the beneficiary templates, so
     * the two need separate substitutions.
     */
    public static String walletVerifyUrl="https://rechargeapp.example/android/MONEYAPI/wallet_verify.php?username=<Username>&password=<Password>&mobile=<Mobile>&remitterid=<RemiterID>&otp=<OTP>";

    public static String extraUrl="";

    /**
     * This is an ordinary ArrayList with no synchronization, so using it from several threads
     * needs outside locking.
     */
    public static ArrayList<String> cachedNames=new ArrayList<>();

    public static int counter=0;

    /**
     * Builds an untitled, transparent dialog with an indeterminate spinner and shows it. Because
     * it is not cancelable, neither back presses nor outside taps close it, so the caller must
     * keep the returned Dialog and dismiss it.
     */
    public static Dialog showProgressDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ProgressBar pBar=(ProgressBar)dialog.findViewById(R.id.progressBar);
        pBar.setIndeterminate(true);
        // A dialog created a few lines above is never already showing, so this check always passes
        // and every call shows a new dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network, or one that is still connecting, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo!=null && activeNetworkInfo.isConnected()){
            return true;
        }
        return false;
    }

    public static void hideKeyboard(Activity activity){
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // When no view has focus, a fresh View stands in so the token lookup has an object to work
        // on. That View is not attached to any window, so its window token is null.
        if ( v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * showNewsDialog has its own message parameter, which hides this field inside that method, so
     * the dialog never reads this field.
     */
    public static String message="";

    /**
     * Builds a news dialog whose title blinks and which closes only through its close icon, then
     * shows it if dialogShown is still false. The dialog is returned whether or not it was shown.
     */
    public static Dialog showNewsDialog(Context context,String message){
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_semi_transparent_40);
        dialog.setContentView(R.layout.dialog_news);
        TextView title=(TextView)dialog.findViewById(R.id.tv_title);
        ImageView close=(ImageView) dialog.findViewById(R.id.ImageView);

        // The title fades from invisible to fully visible, reaching full opacity 1040 ms after the
        // start (a 40 ms offset plus the 1000 ms duration). It then fades back out in reverse, and
        // the infinite repeat keeps it pulsing.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(40);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        title.startAnimation(animation);

        title.setText(message);

        // This icon is the only way to close the dialog, since setCancelable(false) blocks back
        // presses and outside taps.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The news dialog is shown at most once per process
        if(!dialogShown&!dialog.isShowing()){
            // A newly built dialog is never already showing, so the flag alone decides whether it
            // is shown. The single & still evaluates both sides.
            dialog.show();
            dialogShown=true;
        }
        return dialog;
    }
    /**
     * The reference is final but the list is not, so its contents can still change.
     */
    public static final ArrayList<Object> pendingObjects=new ArrayList<>();
    public static List<Object> itemList=new ArrayList<>();
    public static List<Object> entryList=new ArrayList<>();

    public static String sessionToken="";
    public static String password="";
    public static String sessionId="";
    public static String sessionKey="";
    public static String userName="";
    public static String userType="";
    public static String lastResponse="";
    /**
     * While this is true, showNewsDialog still builds and returns dialogs but does not show them.
     */
    public static boolean dialogShown=false;
}
