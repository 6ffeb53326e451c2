package com.ZenvaLix;

public class ChromeFilter extends EffectFilter {
	public ChromeFilter() {
		super();
	}
	
	private float highlightAmount = 0.5f;
	private float contrast = 1.0f; 
	
	/**
	 * The label uses the same Category/Name... form as the other filters.
	 */
	@Override
	public String toString() {
		return "Effects/Chrome...";
	}
}
