/*
 * Shows and submits the current user's personal real-name verification. When the activity is
 * created, getPerCertification loads the stored record for the saved user id. Its callback fills
 * the form, sets the submit label from the status and locks the inputs while the status is "1".
 * Submitting runs a two-step chain: tureNamePost sends the ID number and name, and only when it
 * succeeds does getPerSub send the full record and close IDVerificationActivity. The fields below
 * carry values from one callback to the next.
 */
package com.lc.mingjianguser.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.conn.GetPerCertification;
import com.lc.mingjianguser.conn.GetPerSub;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.conn.TureNamePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

public class PersonVerificationFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.person_id_card)
    private EditText person_id_card;
    @BoundView(R.id.person_code_et)
    private EditText person_code_et;
    @BoundView(R.id.person_name)
    private EditText person_name;
    @BoundView(R.id.person_mobile)
    private TextView person_mobile;
    @BoundView(isClick = true, value = R.id.person_getcode)
    private AppGetVerification person_getcode;
    @BoundView(isClick = true, value = R.id.person_sure)
    private TextView person_sure;


    /**
     * Stays "0" until the load returns, so a tap on submit before then is not blocked by the
     * status check.
     */
    private String status = "0";
    /**
     * onClick overwrites name, id_card and code with trimmed input, and tureNamePost's success
     * handler reads them to build getPerSub. Server data is the only source of mobile.
     */
    private String name = "";
    private String id_card = "";
    private String mobile = "";
    private String code = "";

    @Override
    protected int layoutId() {
        return R.layout.fragment_person_verification;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        getData();
    }

    /**
     * Sends the saved user id; the result arrives asynchronously in getPerCertification's
     * callback.
     */
    private void getData() {
        getPerCertification.id = BaseApplication.BasePreferences.readUID();
        getPerCertification.execute();
    }

    /**
     * An empty name or ID number is not written, so the field keeps its layout content.
     * setSelection puts the cursor after the filled text.
     */
    private GetPerCertification getPerCertification = new GetPerCertification(new AsyCallBack<GetPerCertification.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetPerCertification.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            name = info.truename;
            status = info.status;
            mobile = info.mobile;
            id_card = info.code;
            if (!"".equals(name)){
                person_name.setText(name);
                person_name.setSelection(name.length());
            }
            if (!"".equals(id_card)){
                person_id_card.setText(id_card);
                person_id_card.setSelection(id_card.length());
            }
            // The raw number stays in mobile for the code request and submission; only the text
            // passed through BaseApplication.MobileXing is displayed.
            person_mobile.setText(BaseApplication.MobileXing(mobile));

            // Each of the four known codes picks a button label. Any other code leaves the label
            // as it was.
            if (status.equals("0")){
                person_sure.setText("提交认证");
            } else  if (status.equals("1")){
                person_sure.setText("审核中");
            } else  if (status.equals("2")){
                person_sure.setText("审核通过提交修改");
            } else  if (status.equals("3")){
                person_sure.setText("审核失败提交修改");
            }

            // While under review the inputs are locked
            if (status.equals("1")){
                person_getcode.setClickable(false);
                person_name.setEnabled(false);
                person_id_card.setEnabled(false);
                person_code_et.setEnabled(false);
            } else {
                person_getcode.setClickable(true);
                person_name.setEnabled(true);
                person_id_card.setEnabled(true);
                person_code_et.setEnabled(true);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_getcode:
                // The code goes to the number loaded from the server, not to anything the user
                // typed. A tap before the load returns sends "".
                getSendMsg.mobile = mobile;
                getSendMsg.type = "per";
                getSendMsg.execute();
                break;
            case R.id.person_sure:
                name = person_name.getText().toString().trim();
                id_card = person_id_card.getText().toString().trim();
                code = person_code_et.getText().toString().trim();
                // Checks run in order and only the first failure is shown. The name passes only if
                // BaseApplication.stringFilter returns it unchanged. The ID number and code are
                // checked only for emptiness.
                if (status.equals("1")) {
                    UtilToast.show("审核中，不可重复提交");
                } else if (name.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindexingming));
                } else if (!name.equals(BaseApplication.stringFilter(name))){
                    UtilToast.show("姓名格式错误!");
                } else if (id_card.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshenfenzheng));
                } else if (code.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                } else {
                    // Paired with dismiss() in tureNamePost's onFail or getPerSub's onEnd,
                    // whichever step ends the chain.
                    Http.getInstance().show();
                    tureNamePost.idcode = id_card;
                    tureNamePost.name = name;
                    tureNamePost.execute();
                }
                break;
        }
    }

    /**
     * The countdown starts only on success. The server toast is shown from onEnd.
     */
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            person_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * The SMS code is not sent in this step. It is added only in getPerSub, after this step
     * succeeds.
     */
    private TureNamePost tureNamePost = new TureNamePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object obj, String ret) throws Exception {
            super.onSuccess(toast, type, obj, ret);

            getPerSub.id = BaseApplication.BasePreferences.readUID();
            getPerSub.truename = name;
            getPerSub.mobile = mobile;
            getPerSub.number = id_card;
            getPerSub.code = code;
            getPerSub.execute();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            Http.getInstance().dismiss();
        }
    });

    private GetPerSub getPerSub = new GetPerSub(new AsyCallBack<GetPerSub.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetPerSub.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Closes the host verification activity once the record is accepted.
            BaseApplication.INSTANCE.finishActivity(IDVerificationActivity.class);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            Http.getInstance().dismiss();
        }
    });


    /**
     * Empty, but it still runs before getData in onActivityCreated.
     */
    private void initView() {

    }
}
