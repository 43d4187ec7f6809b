/*
 * Centered dialog where the user enters a per-person add-on amount, picks one of two payment
 * methods and confirms. A TextWatcher on the amount field limits input to two decimals and strips
 * leading zeros. After each change it shows the total and the fee (proportion percent of it), both
 * multiplied by the person count, and stores the fee-inclusive total in money. Confirm passes that
 * stored money and the pay code to onRight, then dismisses.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public abstract class JiaJia2Dialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialog_left_tv, dialog_right_tv, dialog_person_num, dialog_totalmoney, dialog_shouxufei;
    private EditText dialog_money_et;
    private LinearLayout dialog_wx_ll, dialog_zfb_ll;
    private ImageView dialog_wx_img, dialog_zfb_img;
    /**
     * Payment code: "1" initially and after the dialog_wx_ll row is tapped, "2" after
     * dialog_zfb_ll; passed unchanged to onRight.
     */
    private String pay = "1";
    private List<String> payList = new ArrayList<>();
    /**
     * Holds the raw amount only briefly inside afterTextChanged. Each change ends with it set to
     * the fee-inclusive total for all persons, which is what onRight receives as price.
     */
    private String money = "";
    private String total_money = "";
    private String persong_number = "";
    private Context context;
    /**
     * tailLength caps the digits after the decimal point. proportion is the fee as a percentage of
     * the amount, set by the constructor.
     */
    private int tailLength = 2, proportion = 0; // 小数点最多位数控制

    public JiaJia2Dialog(Context context, int proportion) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_jiajia2);
        setCanceledOnTouchOutside(true);
        this.proportion = proportion;
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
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
        dialog_shouxufei = findViewById(R.id.dialog_shouxufei);
        dialog_money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Trims extra decimals. For "12.345", length 6 minus tailLength 2 minus the point
                // index 2 gives 2, which is above 1, so the text becomes "12." plus "34". A
                // leading point is then turned into "0.".
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - tailLength - charSequence.toString().indexOf(".")
                            > 1) {
                        charSequence = charSequence.toString().substring(0,
                                charSequence.toString().indexOf(".") + 1) + charSequence.toString().subSequence(charSequence.toString().indexOf(".") + 1,
                                charSequence.toString().indexOf(".") + tailLength + 1);
                        //限制输入最多小数点后的位数
                        if (charSequence.toString().trim().substring(0, 1).equals(".")) {
                            charSequence = "0" + charSequence;
                        }
                        // setText re-enters this watcher with the corrected text, so the method
                        // returns at once instead of running the remaining checks on the stale
                        // sequence.
                        dialog_money_et.setText(charSequence);
                        dialog_money_et.setSelection(charSequence.length());
                        return;
                    } else {
                        // Within the decimal limit a leading point still gets a zero prefix, so
                        // ".5" becomes "0.5".
                        if (charSequence.toString().trim().substring(0, 1).equals(".")) {
                            charSequence = "0" + charSequence;
                            dialog_money_et.setText(charSequence);
                            dialog_money_et.setSelection(charSequence.length());
                            return;
                        }
                    }
                }

                // Drops one leading zero unless a point follows: "05" becomes "5" while "0.5"
                // stays. "007" loses one zero per re-entered call until only "7" remains.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        dialog_money_et.setText(charSequence.subSequence(1, charSequence.length()));
                        dialog_money_et.setSelection(dialog_money_et.getText().toString().length());
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                // An emptied field counts as zero, so the calculations below still get a number.
                if (string.equals("")) {
                    money = "0.0";
                } else {
                    money = string;
                }

                String totalmoney = BigDecimalUtils.mul("" + money + "", "" + persong_number + "", 2);
                dialog_totalmoney.setText(totalmoney + "元");


                // Worked example with proportion 10, amount "5" and person count "3": the total
                // label gets mul("5","3",2) and the fee label gets mul("0.5","3",2). money then
                // becomes mul("5.5","3",2).
                double amount = Double.parseDouble(money);

                dialog_shouxufei.setText(BigDecimalUtils.mul("" + proportion * amount / 100 + "", "" + persong_number + "", 2));
                money = BigDecimalUtils.mul("" + (proportion * amount / 100 + amount) + "", "" + persong_number + "", 2);
            }
        });
    }

    /**
     * 购买人数
     *
     * @param string
     */
    public void setPersonNum(String string) {
        // The value is only stored here. The shown figures are recalculated from it on the next
        // amount change.
        persong_number = string;
        dialog_person_num.setText(string + "人");
    }

    public void setRightText(String string) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(string);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dialog_wx_ll:
                pay = "1";
                dialog_wx_img.setImageResource(R.mipmap.xq_sel);
                dialog_zfb_img.setImageResource(R.mipmap.xq_def);
                break;
            case R.id.dialog_zfb_ll:
                pay = "2";
                dialog_wx_img.setImageResource(R.mipmap.xq_def);
                dialog_zfb_img.setImageResource(R.mipmap.xq_sel);
                break;
            case R.id.dialog_right_tv:
                // money stays empty until the amount field first changes; an empty or zero amount
                // leaves a zero total.
                if (money.equals("") || Double.parseDouble(money) == 0) {
                    UtilToast.show("请输入加价金额");
                } else if (pay.equals("")) {
                    UtilToast.show("请选择支付方式");
                } else {
                    // price is the fee-inclusive total computed in afterTextChanged, not the typed
                    // per-person amount.
                    onRight(money, pay);
                    dismiss();
                }
                break;
            // Cancel calls onLeft and then dismisses, with no validation.
            case R.id.dialog_left_tv:
                onLeft();
                dismiss();
                break;
        }
    }

    protected abstract void onLeft();

    /**
     * pay is "1" or "2", set by whichever of the two payment rows was tapped last.
     */
    protected abstract void onRight(String price, String pay);
}
