// Stand-in for AMap's Inputtips (com.amap.api.services.help): only its listener type, which a screen
// implements; no input-tip request is made by this app.
package com.amap.api.services.help;

import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
