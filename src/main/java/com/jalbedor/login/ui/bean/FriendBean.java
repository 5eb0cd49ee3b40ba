/*
 * Holds a response whose Detail is a list of records, each carrying many account, contact, token
 * and withdrawal fields, together with a numeric Code and a Msg string. Getters return stored
 * values and setters overwrite them, one field each, with no validation or copying. toString on
 * the outer bean prints Code, the Detail list and Msg, and List.toString calls Detail.toString on
 * each element, so one call renders every record in full. Neither class implements Serializable,
 * and Detail is an inner class tied to an enclosing FriendBean.
 */
package com.jalbedor.login.ui.bean;

import java.util.List;

public class FriendBean {

    /**
     * Primitive int, so an unset Code reads and prints as 0.
     */
    private int Code;
    private String Msg;
    /**
     * Shares its name with the inner type Detail: in List<Detail> the name means the type, while a
     * bare Detail in an expression, as in getDetail, means this field.
     */
    private List<Detail> Detail;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Returns the stored list itself, so callers that add to it or remove from it change this
     * bean; it is null until setDetail runs.
     */
    public List<Detail> getDetail() {
        return Detail;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up here and
     * in toString.
     */
    public void setDetail(List<Detail> Detail) {
        this.Detail = Detail;
    }

    /**
     * Prints Code, then Detail, then Msg, with Msg wrapped in single quotes and Detail not. With
     * Code 0, an empty list and no Msg, the output is FriendBean{Code=0, Detail=[], Msg='null'}; a
     * null list prints as Detail=null, and a non-empty one prints each element's own toString
     * between brackets.
     */
    @Override
    public String toString() {
        return "FriendBean{" +
                "Code=" + Code +
                ", Detail=" + Detail +
                ", Msg='" + Msg + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so every instance needs an enclosing FriendBean, is created as
     * outer.new Detail(), and holds a reference to that outer object.
     */
    public class Detail {

        /**
         * All fields are Strings except AvailableWithdraw, CurrentTime, WithdredTotal and
         * WithdrewingTotal, which are ints that default to 0 and can hold only whole numbers.
         */
        private String AlipayAccount;
        private String AlipayId;
        private String Auth;
        private int AvailableWithdraw;
        private String CardNo;
        private String ChannelId;
        /**
         * CurrentTime is an int, so it can hold values only up to 2147483647; a larger value
         * cannot be stored in it.
         */
        private int CurrentTime;
        private String DeviceId;
        private String Domain;
        private String Email;
        private String Icon;
        private String InviteBy;
        private String InviteCode;
        /**
         * IsAnony and NoAd are Strings rather than booleans, and their accessors keep the Is
         * prefix: getIsAnony reads IsAnony, unlike the coupon beans, whose boolean accessors drop
         * it.
         */
        private String IsAnony;
        private String Mobile;
        private String NickName;
        private String NoAd;
        /**
         * The accessor pair for this field is getPassowrd3 and setPassowrd3, spelled the same as
         * the field, so a mapper that matches on names must use that spelling.
         */
        private String Passowrd3;
        private String Password;
        private String Password2;
        private String PkgName;
        private String QQId;
        /**
         * RegisDT and RelationDT, like VIPExpired, are stored as strings; this class never parses
         * them.
         */
        private String RegisDT;
        private String RelationDT;
        /**
         * Sex is a free String, so no set of allowed values is enforced.
         */
        private String Sex;
        private String SinaWeiboId;
        private String SysUserId;
        private String TId;
        private String TName;
        private String Token;
        private String TrueName;
        private String UnionId;
        private String UnlockPwd;
        private String UserId;
        private String UserName;
        private String VIPExpired;
        private String Vcode;
        /**
         * Version, Domain and PkgName are free strings with no format checked here.
         */
        private String Version;
        private String WeiXinAuthId;
        private String WhereFrom;
        /**
         * WithdredTotal and WithdrewingTotal are separate ints; nothing here keeps either of them
         * in step with AvailableWithdraw.
         */
        private int WithdredTotal;
        private int WithdrewingTotal;
        /**
         * The only field here that starts with a lower-case letter; its accessors are
         * getOfflinetoken and setOfflinetoken.
         */
        private String offlinetoken;

        public String getAlipayAccount() {
            return AlipayAccount;
        }

        /**
         * Setters here store the given reference as is, accepting null and empty strings alike;
         * nothing trims or validates it.
         */
        public void setAlipayAccount(String AlipayAccount) {
            this.AlipayAccount = AlipayAccount;
        }

        public String getAlipayId() {
            return AlipayId;
        }

        public void setAlipayId(String AlipayId) {
            this.AlipayId = AlipayId;
        }

        public String getAuth() {
            return Auth;
        }

        public void setAuth(String Auth) {
            this.Auth = Auth;
        }

        /**
         * Returns the stored int; when unset it is 0, which cannot be told apart from a received
         * 0.
         */
        public int getAvailableWithdraw() {
            return AvailableWithdraw;
        }

        public void setAvailableWithdraw(int AvailableWithdraw) {
            this.AvailableWithdraw = AvailableWithdraw;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public String getChannelId() {
            return ChannelId;
        }

        public void setChannelId(String ChannelId) {
            this.ChannelId = ChannelId;
        }

        public int getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(int CurrentTime) {
            this.CurrentTime = CurrentTime;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public String getDomain() {
            return Domain;
        }

        public void setDomain(String Domain) {
            this.Domain = Domain;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getInviteBy() {
            return InviteBy;
        }

        public void setInviteBy(String InviteBy) {
            this.InviteBy = InviteBy;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getIsAnony() {
            return IsAnony;
        }

        public void setIsAnony(String IsAnony) {
            this.IsAnony = IsAnony;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getNoAd() {
            return NoAd;
        }

        public void setNoAd(String NoAd) {
            this.NoAd = NoAd;
        }

        public String getPassowrd3() {
            return Passowrd3;
        }

        public void setPassowrd3(String Passowrd3) {
            this.Passowrd3 = Passowrd3;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getPassword2() {
            return Password2;
        }

        public void setPassword2(String Password2) {
            this.Password2 = Password2;
        }

        public String getPkgName() {
            return PkgName;
        }

        public void setPkgName(String PkgName) {
            this.PkgName = PkgName;
        }

        public String getQQId() {
            return QQId;
        }

        public void setQQId(String QQId) {
            this.QQId = QQId;
        }

        public String getRegisDT() {
            return RegisDT;
        }

        public void setRegisDT(String RegisDT) {
            this.RegisDT = RegisDT;
        }

        public String getRelationDT() {
            return RelationDT;
        }

        public void setRelationDT(String RelationDT) {
            this.RelationDT = RelationDT;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getSinaWeiboId() {
            return SinaWeiboId;
        }

        public void setSinaWeiboId(String SinaWeiboId) {
            this.SinaWeiboId = SinaWeiboId;
        }

        public String getSysUserId() {
            return SysUserId;
        }

        public void setSysUserId(String SysUserId) {
            this.SysUserId = SysUserId;
        }

        public String getTId() {
            return TId;
        }

        public void setTId(String TId) {
            this.TId = TId;
        }

        public String getTName() {
            return TName;
        }

        public void setTName(String TName) {
            this.TName = TName;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String UnionId) {
            this.UnionId = UnionId;
        }

        public String getUnlockPwd() {
            return UnlockPwd;
        }

        public void setUnlockPwd(String UnlockPwd) {
            this.UnlockPwd = UnlockPwd;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }

        public void setVIPExpired(String VIPExpired) {
            this.VIPExpired = VIPExpired;
        }

        public String getVcode() {
            return Vcode;
        }

        public void setVcode(String Vcode) {
            this.Vcode = Vcode;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getWeiXinAuthId() {
            return WeiXinAuthId;
        }

        public void setWeiXinAuthId(String WeiXinAuthId) {
            this.WeiXinAuthId = WeiXinAuthId;
        }

        public String getWhereFrom() {
            return WhereFrom;
        }

        public void setWhereFrom(String WhereFrom) {
            this.WhereFrom = WhereFrom;
        }

        public int getWithdredTotal() {
            return WithdredTotal;
        }

        public void setWithdredTotal(int WithdredTotal) {
            this.WithdredTotal = WithdredTotal;
        }

        public int getWithdrewingTotal() {
            return WithdrewingTotal;
        }

        public void setWithdrewingTotal(int WithdrewingTotal) {
            this.WithdrewingTotal = WithdrewingTotal;
        }

        public String getOfflinetoken() {
            return offlinetoken;
        }

        public void setOfflinetoken(String offlinetoken) {
            this.offlinetoken = offlinetoken;
        }

        /**
         * Lists all 43 fields in an order unrelated to their declaration order, with String fields
         * in single quotes and the four ints unquoted. A null String shows as 'null', so
         * Email='null' looks the same whether Email is null or holds the text null. The output
         * carries the raw Password, Password2, Passowrd3, Token, UnlockPwd and offlinetoken
         * values, so every place this string reaches, FriendBean.toString included, receives them.
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "SysUserId='" + SysUserId + '\'' +
                    ", CardNo='" + CardNo + '\'' +
                    ", PkgName='" + PkgName + '\'' +
                    ", Domain='" + Domain + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", Password='" + Password + '\'' +
                    ", Password2='" + Password2 + '\'' +
                    ", Passowrd3='" + Passowrd3 + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", Email='" + Email + '\'' +
                    ", WeiXinAuthId='" + WeiXinAuthId + '\'' +
                    ", QQId='" + QQId + '\'' +
                    ", SinaWeiboId='" + SinaWeiboId + '\'' +
                    ", UnionId='" + UnionId + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", AlipayId='" + AlipayId + '\'' +
                    ", Token='" + Token + '\'' +
                    ", DeviceId='" + DeviceId + '\'' +
                    ", RegisDT='" + RegisDT + '\'' +
                    ", Vcode='" + Vcode + '\'' +
                    ", InviteCode='" + InviteCode + '\'' +
                    ", InviteBy='" + InviteBy + '\'' +
                    ", UnlockPwd='" + UnlockPwd + '\'' +
                    ", Icon='" + Icon + '\'' +
                    ", TName='" + TName + '\'' +
                    ", TId='" + TId + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Sex='" + Sex + '\'' +
                    ", Version='" + Version + '\'' +
                    ", RelationDT='" + RelationDT + '\'' +
                    ", Auth='" + Auth + '\'' +
                    ", ChannelId='" + ChannelId + '\'' +
                    ", AlipayAccount='" + AlipayAccount + '\'' +
                    ", AvailableWithdraw=" + AvailableWithdraw +
                    ", WithdredTotal=" + WithdredTotal +
                    ", WithdrewingTotal=" + WithdrewingTotal +
                    ", VIPExpired='" + VIPExpired + '\'' +
                    ", CurrentTime=" + CurrentTime +
                    ", offlinetoken='" + offlinetoken + '\'' +
                    ", NoAd='" + NoAd + '\'' +
                    ", IsAnony='" + IsAnony + '\'' +
                    ", WhereFrom='" + WhereFrom + '\'' +
                    ", TrueName='" + TrueName + '\'' +
                    '}';
        }
    }
}
