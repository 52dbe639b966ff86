// Part of the stand-in for the app's own backend server: 注册、找回密码、兑换码 (Register_and_Login).
package zsdserver;

class AccountRoutes {

    AccountRoutes(ZsdServer s) {
    }
}
