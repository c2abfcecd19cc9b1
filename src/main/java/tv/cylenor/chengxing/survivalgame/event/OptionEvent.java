package tv.cylenor.chengxing.survivalgame.event;

import tv.cylenor.chengxing.survivalgame.data.OptionItem;

/**
 * Carries what to do with an option (0 delete, 1 save its text) together with its item; neither
 * value is checked.
 */
public class OptionEvent {
	private int action;
	private OptionItem optionItem;
	public OptionEvent(int action,OptionItem optionItem){
		this.action=action;
		this.optionItem = optionItem;
	}
	public int getAction() {
		return action;
	}
	public OptionItem getOptionItem() {
		return optionItem;
	}
	
}
