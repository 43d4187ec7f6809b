/*
 * Holds one certificate's picture URL, text and category id, all as strings.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class StaffCertificateItem implements Serializable {

    public String picurl;
    public String certificate;
    public String cate_id;

}
