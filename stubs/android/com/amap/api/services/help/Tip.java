// Stand-in for AMap's Tip (com.amap.api.services.help): an input tip; this app never reads one.
package com.amap.api.services.help;

public class Tip {
}
