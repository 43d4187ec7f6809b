/*
 * Wraps a list of certificates as one recycler adapter item; the list starts empty rather than
 * null.
 */
package com.lc.mingjianguser.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StaffInfoCertificateItem extends AppRecyclerAdapter.Item {

    public List<StaffCertificateItem> list = new ArrayList<>();
}
