// Stand-in for QQ connect's UiError (library not served).
package com.tencent.tauth;

public class UiError {
}
