package tv.cylenor.chengxing.survivalgame.event;

import tv.cylenor.chengxing.survivalgame.data.OptionItem;

/**
 * Carries an option id together with its item; neither value is checked.
 */
public class OptionEvent {
	private int optionId;
	private OptionItem optionItem;
	public OptionEvent(int optionId,OptionItem optionItem){
		this.optionId=optionId;
		this.optionItem = optionItem;
	}
	public int getOptionId() {
		return optionId;
	}
	public OptionItem getOptionItem() {
		return optionItem;
	}
	
}
