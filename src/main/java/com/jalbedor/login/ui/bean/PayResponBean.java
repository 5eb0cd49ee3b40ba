/*
 * Holds a payment response: Code, Msg, a TradeNo string and a Detail whose only value is a PayDT
 * string, with a readable toString on both classes.
 */
package com.jalbedor.login.ui.bean;

public class PayResponBean {

    private int Code;
    private String Msg;
    private String TradeNo;
    private Detail Detail;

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

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }

    public Detail getDetail() {
        return Detail;
    }

    public void setDetail(Detail Detail) {
        this.Detail = Detail;
    }

    /**
     * Wraps Detail in single quotes even though it is an object, so Code 1, Msg ok, TradeNo T1 and
     * PayDT x print as PayResponBean{Code=1, Msg='ok', TradeNo='T1', Detail='Detail{PayDT='x'}'};
     * a null Detail prints Detail='null'.
     */
    @Override
    public String toString() {
        return "PayResponBean{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                ", Detail='" + Detail + '\'' +
                '}';
    }

    public static class Detail {

        String PayDT;

        public String getPayDT() {
            return PayDT;
        }

        public void setPayDT(String PayDT) {
            this.PayDT = PayDT;
        }

        @Override
        public String toString() {
            return "Detail{" +
                    "PayDT='" + PayDT + '\'' +
                    '}';
        }
    }
}
