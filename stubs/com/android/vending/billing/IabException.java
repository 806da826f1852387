// Stand-in for IabException of Google's in-app billing v3 sample.
package com.android.vending.billing;

public class IabException extends Exception {}
