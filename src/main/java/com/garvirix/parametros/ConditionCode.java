/*
 * Maps the codes "1", "2" and "3" to constants; getConditionCode scans values() in declaration
 * order and returns null when nothing matches, null input included.
 */
package com.garvirix.parametros;

public enum ConditionCode {
	
	ADICIONAR("1"),
	MODIFICAR("2"),
	ANULAR("3");
	
	private String value;
	
	private ConditionCode(String value) {
		this.setValue(value);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public static ConditionCode getConditionCode(String code) {
		
		for(ConditionCode conditionCode : ConditionCode.values()) {
			if(conditionCode.getValue().equals(code)) {
				return conditionCode;
			}
		}
		
		return null;
	}

}
