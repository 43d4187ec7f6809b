/*
 * Identity-verification screen with two tabs, personal and company, that swap fragments in one
 * container. Each tab click builds one transaction: it resets both tab styles, highlights the
 * chosen one, hides any existing fragment and then either adds the chosen fragment on first use or
 * shows it again. Fragments are added with the tags "person" and "company", so after the activity
 * is recreated onCreate finds them in the manager instead of adding duplicates. initView opens on
 * the personal tab.
 */
package com.lc.mingjianguser.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.fragment.CompanyVerificationFragment;
import com.lc.mingjianguser.fragment.PersonVerificationFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 实名认证
 */

public class IDVerificationActivity extends BaseActivity implements View.OnClickListener{


    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.verification_person_tv, isClick = true)
    private TextView verification_person_tv;
    @BoundView(value = R.id.verification_company_tv, isClick = true)
    private TextView verification_company_tv;

    /**
     * The fragment fields stay null until their tab is first chosen or a tagged fragment is
     * restored.
     */
    private FragmentManager fragmentManager;
    private PersonVerificationFragment personVerificationFragment;
    private CompanyVerificationFragment companyVerificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_verification);
        fragmentManager=getSupportFragmentManager();
        // After a restore the fragments added before are back in the manager: reuse them.
        personVerificationFragment = (PersonVerificationFragment) fragmentManager.findFragmentByTag("person");
        companyVerificationFragment = (CompanyVerificationFragment) fragmentManager.findFragmentByTag("company");
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.shimingrenzheng));
        // Reuses the click handler to select the personal tab at start, so the first fragment is
        // added in the same way as on a real tap.
        onClick(verification_person_tv);
    }

    @Override
    public void onClick(View v) {

        // One transaction per click is committed at the end of onClick, even for the back button,
        // where it is empty.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (v.getId()) {

            case R.id.verification_person_tv:
                // Resetting both tabs first means only the chosen tab ends up blue and bold.
                cleanType();

                verification_person_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                verification_person_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The selected tab gets size 26 through the screen-scaling helper, against 25 for
                // the normal style set in cleanType.
                ScaleScreenHelperFactory.getInstance().loadViewSize(verification_person_tv, 26);
                // Hiding both fragments before add or show keeps exactly one fragment visible in
                // the container.
                hideAllFragment(fragmentTransaction);
                if (personVerificationFragment == null) {
                    personVerificationFragment = new PersonVerificationFragment();
                    // The "person" tag must match the lookup in onCreate, or a restored fragment
                    // would be added a second time.
                    fragmentTransaction.add(R.id.verification_framelayout, personVerificationFragment, "person");
                } else {
                    fragmentTransaction.show(personVerificationFragment);
                }
                break;

            case R.id.verification_company_tv:
                cleanType();

                verification_company_tv.setTextColor(getResources().getColor(R.color.blue_2878ff));
                verification_company_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(verification_company_tv, 26);
                hideAllFragment(fragmentTransaction);
                if (companyVerificationFragment == null) {
                    companyVerificationFragment = new CompanyVerificationFragment();
                    fragmentTransaction.add(R.id.verification_framelayout, companyVerificationFragment, "company");
                } else {
                    fragmentTransaction.show(companyVerificationFragment);
                }
                break;

            case R.id.left_layout:
                finish();
                break;
        }
        // Commits even after state has been saved instead of throwing, at the cost that such a
        // change may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void cleanType() {
        verification_person_tv.setTextColor(getResources().getColor(R.color.gray_333));
        verification_person_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(verification_person_tv, 25);
        verification_company_tv.setTextColor(getResources().getColor(R.color.gray_333));
        verification_company_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(verification_company_tv, 25);

    }

    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        hideFragment(fragmentTransaction, personVerificationFragment);
        hideFragment(fragmentTransaction, companyVerificationFragment);

    }

    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        // Skipping null lets hideAllFragment run before either fragment has been created.
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

}
