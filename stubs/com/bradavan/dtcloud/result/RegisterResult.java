// Stand-in for the cloud SDK's registration result (same data as a login).
package com.bradavan.dtcloud.result;

public class RegisterResult extends LoginResult {
}
