/*
 * Shows a centered surcharge dialog where the user enters an amount and picks one of two payment
 * options, then reports the total through abstract callbacks. The constructor inflates and shows
 * the dialog, then wires the views. A TextWatcher on the amount field trims the input and keeps
 * money and total_money current, so the right button reads them without parsing the field again.
 * setPersonNum supplies the multiplier and should come before typing, because the total is
 * recomputed only when the text changes. Subclasses implement onLeft and onRight, and the dialog
 * closes itself after either button succeeds.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.util.BigDecimalUtils;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class JiaJiaDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialog_right_tv;
    private TextView dialog_left_tv;
    private LinearLayout dialog_wx_ll;
    private LinearLayout dialog_zfb_ll;
    private ImageView dialog_wx_img;
    private ImageView dialog_zfb_img;
    private EditText dialog_money_et;

    /**
     * Payment code, "1" for the first option and "2" for the second. It starts at "1", so a code
     * exists even if the user never taps an option.
     */
    private String pay = "1";
    private TextView dialog_person_num;

    private List<String> payList = new ArrayList<>();

    /**
     * money is the amount text last seen by the watcher, or "0.0" after clearing. total_money is
     * the displayed product, and persong_number is the count from setPersonNum. All three start
     * empty.
     */
    private String money = "", total_money = "", persong_number = "";
    private Context context;

    private TextView dialog_totalmoney;
    private int tailLength = 2;//保留2位小数点

    public JiaJiaDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_jiajia);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        show();

        initView();
        payList = Arrays.asList("微信支付", "支付宝支付");
    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_wx_ll = findViewById(R.id.dialog_wx_ll);
        dialog_wx_ll.setOnClickListener(this);
        dialog_zfb_ll = findViewById(R.id.dialog_zfb_ll);
        dialog_zfb_ll.setOnClickListener(this);
        dialog_wx_img = findViewById(R.id.dialog_wx_img);
        dialog_zfb_img = findViewById(R.id.dialog_zfb_img);
        dialog_money_et = findViewById(R.id.dialog_money_et);
        dialog_person_num = findViewById(R.id.dialog_person_num);
        dialog_totalmoney = findViewById(R.id.dialog_totalmoney);

        dialog_money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345", length 6 minus 2 minus
                    // index 2 gives 2, which exceeds 1, so the text is cut to "12." plus "34",
                    // giving "12.34".
                    if (s.length() - tailLength - s.toString().indexOf(".") > 1) {
                        s = "" + s.toString().subSequence(0, s.toString().indexOf(".") + 1) + s.toString().subSequence(s.toString().indexOf(".") + 1, s.toString().indexOf(".") + tailLength + 1);
                        // A leading point gains a "0": ".123" is first cut to ".12" and then
                        // becomes "0.12".
                        if (s.toString().trim().substring(0, 1).equals(".")) {
                            s = "0" + s;
                        }
                        // setText runs this watcher again with the corrected text, and moving the
                        // cursor to the end keeps new typing appended. The return skips the
                        // leading-zero check for the text that was replaced.
                        dialog_money_et.setText(s);
                        dialog_money_et.setSelection(s.length());
                        return;
                    } else {
                        if (s.toString().trim().substring(0, 1).equals(".")) {
                            s = "0" + s;
                            dialog_money_et.setText(s);
                            dialog_money_et.setSelection(s.length());
                            return;
                        }
                    }
                }


                // Drops one leading zero unless a point follows, so "05" becomes "5" while "0" and
                // "0.5" stay. Each setText runs the watcher again, so "007" loses one zero per
                // pass.
                if (s.toString().startsWith("0")) {
                    if (s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            dialog_money_et.setText(s.subSequence(1, s.length()));
                            dialog_money_et.setSelection(dialog_money_et.getText().toString().length());
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An emptied field counts as "0.0", so the multiplication gets a numeric string
                // and the confirm check still treats the amount as zero.
                if ("".equals(str)) {
                    money = "0.0";
                } else {
                    money = str;
                }

                // Passes the amount, persong_number and the scale argument 2 to the
                // multiplication, then shows the result with the 元 suffix. This string is what
                // onRight later receives.
                total_money = BigDecimalUtils.mul(money, persong_number, 2);
                dialog_totalmoney.setText(total_money + "元");
            }
        });

    }

    public void setPersonNum(String number) {
        // Only stores the count and updates its label. total_money is not recomputed until the
        // amount text next changes.
        persong_number = number;
        dialog_person_num.setText(number + "人");
    }

    public void setRightText(String text) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_tv:
                // The cancel path runs its callback first, then closes, with no validation.
                onLeft();
                dismiss();
                break;
            case R.id.dialog_right_tv:
                // "" is the state before any typing and "0.0" is a cleared field. Both, and any
                // other zero such as "0." or "0.00", block confirmation.
                if (money.equals("") || Double.parseDouble(money) == 0) {
                    UtilToast.show("请输入加价金额");
                    return;
                }
                if (pay.equals("")) {
                    UtilToast.show("请选择支付方式");
                    return;
                }
                // Passes the total shown (amount × people) and the payment code "1" or "2". The
                // dialog is dismissed only on this path.
                onRight(total_money, pay);
                dismiss();
                break;

            case R.id.dialog_wx_ll:
                // Selecting an option stores its code and swaps the selected and default icons
                // between the two rows.
                pay = "1";
                dialog_wx_img.setImageResource(R.mipmap.xq_sel);
                dialog_zfb_img.setImageResource(R.mipmap.xq_def);
                break;
            case R.id.dialog_zfb_ll:
                pay = "2";
                dialog_wx_img.setImageResource(R.mipmap.xq_def);
                dialog_zfb_img.setImageResource(R.mipmap.xq_sel);
                break;
        }
    }

    /**
     * Called when the left button is tapped, before the dialog closes.
     */
    protected abstract void onLeft();

    protected abstract void onRight(String money, String pay);

}
