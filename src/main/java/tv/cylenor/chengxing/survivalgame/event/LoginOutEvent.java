/*
 * Fieldless marker event; the type itself is the whole message.
 */
package tv.cylenor.chengxing.survivalgame.event;

/**
 * * 登出事件
 */
public class LoginOutEvent {

    public LoginOutEvent() {

    }

}
