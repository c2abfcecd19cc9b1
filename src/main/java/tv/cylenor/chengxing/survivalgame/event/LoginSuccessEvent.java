/*
 * Fieldless marker event; the type itself is the whole message.
 */
package tv.cylenor.chengxing.survivalgame.event;

/**
 *  登录的事件
 */
public class LoginSuccessEvent {

  public LoginSuccessEvent() {
      
  }
}
