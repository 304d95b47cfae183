// Stand-in for Google Mobile Ads' AdView: the app uses it only as a type.
package com.google.android.gms.ads;

public class AdView {
}
