/*
 * Fieldless marker message; its type alone carries the whole signal.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class CompletePhoneEmailEvent {
}
