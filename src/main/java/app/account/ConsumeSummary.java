/*
 * Consumption totals from the consume-order reply: success and failure counts kept as text, and
 * the success amount parsed from successAmt, which throws NumberFormatException if it is not
 * numeric.
 */
package app.account;

import content.JsonModel;

public class ConsumeSummary extends JsonModel {

	public String countSuccess;// 统计成功数
	public String countFail;// 统计失败数
	public double successAmount;// 统计成功金额

	@Override
	protected void setField(String name, String value) {
		if ("countSuccess".equals(name)) {
			countSuccess = value;
		} else if ("countFail".equals(name)) {
			countFail = value;
		} else if ("successAmt".equals(name)) {
			successAmount = Double.parseDouble(value);
		}
	}

}
