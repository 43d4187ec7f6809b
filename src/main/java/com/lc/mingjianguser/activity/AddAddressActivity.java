/*
 * Add/edit form for one address. The intent extra "type" picks the mode: "1" starts a blank item,
 * and any other value loads the AddressItem passed in. The area comes back from
 * ChooseAddressActivity through onActivityResult, which also stores its coordinates. Sex is
 * toggled by the two rows, and name and mobile are read when the confirm button is pressed. After
 * validation, one shared request object, GetAddAddress or GetUpdateAddress, is filled from
 * addressItem and executed; success closes the screen.
 */
package com.lc.mingjianguser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetAddAddress;
import com.lc.mingjianguser.conn.GetUpdateAddress;
import com.lc.mingjianguser.model.AddressItem;
import com.lc.mingjianguser.model.SearchAddress;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout,isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.right_layout,isClick = true)
    private LinearLayout right_layout;

    @BoundView(R.id.right_text)
    private TextView right_text;

    @BoundView(isClick = true,value = R.id.add_address_choose_ll)
    private LinearLayout add_address_choose_ll;
    @BoundView(R.id.add_address_area)
    private TextView add_address_area;
    @BoundView(R.id.add_address_name)
    private EditText add_address_name;
    @BoundView(isClick = true,value = R.id.add_address_man_ll)
    private LinearLayout add_address_man_ll;
    @BoundView(R.id.add_address_man_img)
    private ImageView add_address_man_img;
    @BoundView(isClick = true,value = R.id.add_address_woman_ll)
    private LinearLayout add_address_woman_ll;
    @BoundView(R.id.add_address_woman_img)
    private ImageView add_address_woman_img;
    @BoundView(R.id.add_address_mobile)
    private EditText add_address_mobile;

    /**
     * Mode flag: "1" means create, and any other value means edit. The default is replaced in
     * onCreate by the intent extra.
     */
    private String type="1";
    /**
     * Working copy of the address. getData sets it up, the sex rows and onActivityResult change
     * it, and the submit branch reads it.
     */
    private AddressItem addressItem;
    private SearchAddress searchAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Read before getData, because getData branches on it to choose the title and how
        // addressItem is filled.
        type = getIntent().getStringExtra("type");
        initView();
        getData();
    }

    private void getData() {
        // In create mode this fresh item gets an empty address and sex "1", so submit is refused
        // until an area is chosen. In edit mode it is replaced by the serialized item from the
        // intent.
        addressItem=new AddressItem();
        if(type.equals("1")){
            title_bar_text.setText(getResources().getString(R.string.tianjiadizhi));
            addressItem.address="";
            addressItem.sex="1";
        }else{
            title_bar_text.setText(getResources().getString(R.string.dizhixiangqing));
            addressItem= (AddressItem) getIntent().getSerializableExtra("AddressItem");
            add_address_area.setText(addressItem.address);
            add_address_name.setText(addressItem.name);
            // Moves the cursor to the end of the prefilled name, so a four-character name gets
            // selection 4. This step is skipped when the name is empty.
            if(!"".equals(addressItem.name)){
                add_address_name.setSelection(addressItem.name.length());
            }
            add_address_mobile.setText(addressItem.mobile);
            setSexType();
        }
    }

    /**
     * Only sex "1" marks the man row as chosen. Any other value, such as "2" from the woman row,
     * marks the woman row.
     */
    private void setSexType(){
        if(addressItem.sex.equals("1")){
            add_address_man_img.setImageResource(R.mipmap.address_xuan);
            add_address_woman_img.setImageResource(R.mipmap.address_wei);
        }else{
            add_address_man_img.setImageResource(R.mipmap.address_wei);
            add_address_woman_img.setImageResource(R.mipmap.address_xuan);
        }
    }

    private void initView() {
        right_text.setText("确定");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // Trimmed field text is written into the item before the checks, so a name made
                // only of spaces counts as empty.
                addressItem.name=add_address_name.getText().toString().trim();
                addressItem.mobile=add_address_mobile.getText().toString().trim();

                // Checks run in this order: area, name, empty mobile, then mobile format. Only the
                // first failure is shown, and nothing is sent.
                if(addressItem.address.equals("")){
                    UtilToast.show("请选择地址");
                }else if(addressItem.name.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurunindexingming));
                }else if(addressItem.mobile.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                }else if(!BaseApplication.isMobile(addressItem.mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                }else{
                    // Create sends the stored user id, while edit sends the item's own id as
                    // address_id. In edit mode, lat/lng stay those of the passed item unless a new
                    // area was picked.
                    if(type.equals("1")){
                        getAddAddress.id=BaseApplication.BasePreferences.readUID();
                        getAddAddress.lat=addressItem.lat;
                        getAddAddress.lng=addressItem.lng;
                        getAddAddress.address=addressItem.address;
                        getAddAddress.name=addressItem.name;
                        getAddAddress.mobile=addressItem.mobile;
                        getAddAddress.sex=addressItem.sex;
                        getAddAddress.execute();
                    }else{
                        getUpdateAddress.address_id=addressItem.id;
                        getUpdateAddress.lat=addressItem.lat;
                        getUpdateAddress.lng=addressItem.lng;
                        getUpdateAddress.address=addressItem.address;
                        getUpdateAddress.name=addressItem.name;
                        getUpdateAddress.mobile=addressItem.mobile;
                        getUpdateAddress.sex=addressItem.sex;
                        getUpdateAddress.execute();
                    }
                }
                break;
            case R.id.add_address_choose_ll:
                // Request code 1001 is the value onActivityResult matches on.
                startActivityForResult(new Intent(context, ChooseAddressActivity.class), 1001);
                break;
            case R.id.add_address_man_ll:
                addressItem.sex="1";
                setSexType();
                break;
            case R.id.add_address_woman_ll:
                addressItem.sex="2";
                setSexType();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser (not RESULT_OK) leaves addressItem and the area text untouched.
        if (requestCode == 1001 && resultCode == android.app.Activity.RESULT_OK) { // 返回时设置选择的地址
            searchAddress = (SearchAddress) data.getSerializableExtra("searchAddress");
            // The area is the chosen place's address followed directly by its name, with no
            // separator: "Main St" + "Block 3" gives "Main StBlock 3". The numeric coordinates are
            // turned into strings by concatenating them with "".
            String area = searchAddress.address + searchAddress.name;
            addressItem.lng=""+searchAddress.longitude;
            addressItem.lat=""+searchAddress.latitude;
            addressItem.address=area;
            add_address_area.setText(addressItem.address);
        }
    }

    /**
     * Built once when the activity is created and reused on every submit. Each execute first
     * overwrites all of its fields. onSuccess closes the screen, and onEnd shows the message text
     * it receives.
     */
    private GetAddAddress getAddAddress=new GetAddAddress(new AsyCallBack<GetAddAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAddAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Same pattern as the create request, but for edit mode: fields are overwritten per submit,
     * success closes the screen, and onEnd shows the message text.
     */
    private GetUpdateAddress getUpdateAddress=new GetUpdateAddress(new AsyCallBack<GetUpdateAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdateAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Hides the soft keyboard by passing the decor view's window token to the input method
     * service.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
