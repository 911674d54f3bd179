// Stand-in for the account SDK's login options.
package com.platform.usercenter.account.ams.bean;

public class AcLoginParam {
}
