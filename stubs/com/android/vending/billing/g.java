// Stand-in for IabResult of Google's in-app billing v3 sample (ProGuarded: isSuccess() = a()).
package com.android.vending.billing;

public class g
{
    final int response;

    g(int response) { this.response = response; }

    public boolean a() { return response == 0; }
}
