/*
 * Process-wide user account record: a lazily created singleton whose fields setField fills by name
 * from string values, with bad numbers mostly falling back to zero. isRealNameVerified combines
 * four status flags. Receiving limitStatus 2 also rewrites the stored upload flag.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import java.io.Serializable;

import content.JsonModel;

public class AccountInfo extends JsonModel {

	/**
	 * Shared single instance; getInstance creates it on first use and again after clearInstance.
	 */
	private static AccountInfo instance = null;

	public synchronized static AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	/**
	 * Drops the shared instance even though it is called on an instance. The next getInstance
	 * returns a new, empty record, while references already held keep the old data.
	 */
	public void clearInstance() {
		instance = null;
	}

	/**
	 * Filled from either an id or a userId key; whichever arrives last wins.
	 */
	public String userId;// API会传回id，有可能是userId
	public String userName;// 真实姓名
	public String phone;
	public String crTime;
	public double accountMoney;// 账户金额
	public double commissionMoney;
	public double userCommission;
	
	public String idCard;
	public double dayLimitMoney;
	/**
	 * Stays -1 until a limitStatus value parses; a value that fails to parse leaves it unchanged.
	 */
	public int limitStatus = -1;
	public String codeUrl;
	public String token;

	public int realNameStatus;// 实名认证状态

	public int isCreditCard;

	public int isSavingsCard;

	public int payStatus;// 检定支付状态

	public float comsumeRate;// 信用卡消费费率
	public double withDrawFee;// 单笔提现手续费
	public String score;// 用户评分
	public double minWithdrawMoney;// 提现最小金额
	public double minCommissionWithdrawMoney;// 提现最小金额
	
	public double maxWithdrawMoney;
	public double maxCardWithdrawMoney;

	public boolean isLimited = false;
	/**
	 * limitCheckRemark and dayRemainMoney are private and set only through setField.
	 */
	private String limitCheckRemark;
	private double dayRemainMoney;

	/**
	 * True only when realNameStatus, isCreditCard, isSavingsCard and payStatus are all 1. Each
	 * defaults to 0 and falls back to 0 on bad input, so any missing or malformed flag yields
	 * false.
	 */
	public boolean isRealNameVerified() {
		return (realNameStatus == 1 && isCreditCard == 1 && isSavingsCard == 1 && payStatus == 1);
	}

	/**
	 * Unknown names are ignored. Most double fields fall back to 0 on a bad number, but
	 * dayLimitMoney and dayRemainMoney keep their previous value. userCommission and comsumeRate
	 * have no catch, so bad input there throws NumberFormatException to the caller.
	 */
	@Override
	protected void setField(String name, String value) {
		if (name.equals("accountMoney")) {
			try {
				this.accountMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.accountMoney = 0d;
			}
		} else if (name.equals("minWithdrawMoney")) {
			try {
				this.minWithdrawMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.minWithdrawMoney = 0d;
			}
		} else if (name.equals("minCommissionWithdrawMoney")) {
			try {
				this.minCommissionWithdrawMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.minCommissionWithdrawMoney = 0d;
			}
		} else if (name.equals("commissionMoney")) {
			try {
				this.commissionMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.commissionMoney = 0d;
			}
		} else if (name.equals("withDrawFee")) {
			try {
				this.withDrawFee = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.withDrawFee = 0d;
			}
		} else if (name.equals("maxWithdrawMoney")){
			try {
				this.maxWithdrawMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.maxWithdrawMoney = 0d;
			}
		} else if (name.equals("maxCardWithdrawMoney")){
			try {
				this.maxCardWithdrawMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.maxCardWithdrawMoney = 0d;
			}
		} else if (name.equals("phone")) {
			this.phone = value;
		} else if (name.equals("idCard")) {
			this.idCard = value;
		} else if (name.equals("crTime")) {
			this.crTime = value;
		} else if (name.equals("realNameStatus")) {
			// Status flags fall back to 0 without logging; for example "abc" sets realNameStatus
			// to 0, which makes isRealNameVerified false.
			try {
				this.realNameStatus = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				this.realNameStatus = 0;
			}
		} else if (name.equals("payStatus")) {
			try {
				this.payStatus = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				this.payStatus = 0;
			}
		} else if (name.equals("isSavingsCard")) {
			try {
				this.isSavingsCard = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				this.isSavingsCard = 0;
			}
		} else if (name.equals("isCreditCard")) {
			try {
				this.isCreditCard = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				this.isCreditCard = 0;
			}
		} else if (name.equals("codeUrl")) {
			this.codeUrl = value;
		} else if (name.equals("token")) {
			this.token = value;
		} else if (name.equals("id") || name.equals("userId")) {
			this.userId = value;
		} else if (name.equals("name") || name.equals("userName")) {
			this.userName = value;
		} else if (name.equals("dayLimitMoney")) {
			try {
				this.dayLimitMoney = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (name.equals("limitStatus")) {
			try{
				this.limitStatus = Integer.parseInt(value);
				// On status 2, a stored upload flag not yet marked uploaded is replaced by a new
				// UploadFlag that carries only its userId, with uploaded set true. Its step,
				// stage, status, phone and other fields go back to their defaults. Nothing happens
				// if no flag is stored.
				if(limitStatus == 2){
					Serializable obj = BaseApplication.getInstance().loadObject("pref_upload_tag");
					if(obj!=null){
						UploadFlag uploadFlag = (UploadFlag)obj;
						if(!uploadFlag.isUploaded()){
							UploadFlag item = new UploadFlag();
							item.setUserId(uploadFlag.getUserId());
							item.setUploaded(true);
							BaseApplication.getInstance().saveObject("pref_upload_tag", item);
						}
					}
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		} else if(name.equals("limitCheckRemark")){
			this.limitCheckRemark = value;
		}else if(name.equals("userCommission")){
			this.userCommission = Double.parseDouble(value);
		}else if(name.equals("comsumeRate")){
			this.comsumeRate = Float.parseFloat(value);
		} else if(name.equals("score")){
			this.score = value;
		} else if(name.equals("dayRemainMoney")){
			try{
				this.dayRemainMoney = Double.parseDouble(value);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}

	}

	public double getDayRemainMoney() {
		return dayRemainMoney;
	}

	public double getAccountMoney() {
		return accountMoney;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public int getRealNameStatus() {
		return realNameStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public int getSavingsCardStatus() {
		return isSavingsCard;
	}

	public int getCreditCardStatus() {
		return isCreditCard;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public double getDayLimitMoney() {
		return dayLimitMoney;
	}

	public int getLimitStatus() {
		return limitStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLimitCheckRemark() {
		return limitCheckRemark;
	}

}
