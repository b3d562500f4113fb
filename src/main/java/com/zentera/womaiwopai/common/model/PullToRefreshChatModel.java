/*
 * Nests one string, accid, two levels down: ValueBean holds an EasechatBean, which holds it.
 */
package com.zentera.womaiwopai.common.model;

/**
 * 搜索结果为专家时的会话信息
 */
public class PullToRefreshChatModel {

    public static class ValueBean {
        private EasechatBean easechat;

        /**
         * Null until set, so reading accid needs a null check at this level first.
         */
        public EasechatBean getEasechat() {
            return easechat;
        }

        public void setEasechat(EasechatBean easechat) {
            this.easechat = easechat;
        }

        public static class EasechatBean {
            private String accid;

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

        }

    }
}
