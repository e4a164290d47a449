package com.gg.bean.process;

/**
 * 登陆状态回调
 */
public interface LoginStateCallback {


    //登陆状态回调 0登陆失败 1登陆成功
    void loginState(int status,String[] Items);

}
