/*
 * Holds the goods-detail reply: BaseResult's common fields plus value, a single ValueBean rather
 * than a list. ValueBean carries the goods' name, prices, size, type and frame style. It nests
 * beans for the button, author, agent and share data, plus lists of pictures, scene pictures,
 * image-text blocks, services, FAQs, attributes, marks and custom items. Every class here is a
 * plain holder: setters store what they get with no checks or copies, getters return it, and unset
 * fields keep Java's defaults of null or 0.
 */
package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;
import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailModel extends BaseResult {
    /**
     * A single detail object, null until set.
     */
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * The detail itself. Any of its object or list fields may be null, since nothing in this class
     * fills them in.
     */
    public static class ValueBean {
        private String goodsname;
        private String fmtprice;
        /**
         * Same names and types as the fields in GoodsDetailCollectionModel.ValueBean, but the
         * classes are separate, so a change to one does not reach the other.
         */
        private String activityprice;
        private String activityintro;
        /**
         * Held as a long so values beyond int's range of 2,147,483,647 fit; no unit is fixed here.
         */
        private long activitycounttime;
        /**
         * Width and height are strings here, unlike the int sizes of the nested picture beans, so
         * reading them as numbers needs a parse that can fail on non-numeric text.
         */
        private String width;
        private String height;
        /**
         * type and framestyle are ints with no values defined in this class.
         */
        private int type;
        private int framestyle;
        /**
         * Nested single objects; each stays null until set, so their getters can return null.
         */
        private BtnBean btn;
        private AuthorBean author;
        private AgentBean agent;
        private ShareBean share;
        /**
         * The list setters keep the caller's list itself, so later changes to that list show
         * through the getters.
         */
        private List<PicsBean> pics;
        private List<ScenepicsBean> scenepics;
        private List<ImgtextsBean> imgtexts;
        private List<ServicesBean> services;
        private List<FaqsBean> faqs;
        private List<AttrsBean> attrs;
        private List<MarksBean> marks;
        private List<CustomItemsBean> customitems;

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getFmtprice() {
            return fmtprice;
        }

        public void setFmtprice(String fmtprice) {
            this.fmtprice = fmtprice;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public void setActivityprice(String activityprice) {
            this.activityprice = activityprice;
        }

        public String getActivityintro() {
            return activityintro;
        }

        public void setActivityintro(String activityintro) {
            this.activityintro = activityintro;
        }

        /**
         * Returns 0 when the value was never set.
         */
        public long getActivitycounttime() {
            return activitycounttime;
        }

        public void setActivitycounttime(long activitycounttime) {
            this.activitycounttime = activitycounttime;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFramestyle() {
            return framestyle;
        }

        public void setFramestyle(int framestyle) {
            this.framestyle = framestyle;
        }

        public BtnBean getBtn() {
            return btn;
        }

        public void setBtn(BtnBean btn) {
            this.btn = btn;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        public AgentBean getAgent() {
            return agent;
        }

        public void setAgent(AgentBean agent) {
            this.agent = agent;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        /**
         * Stores the reference as given, so passing null clears the pictures.
         */
        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        public List<ScenepicsBean> getScenepics() {
            return scenepics;
        }

        public void setScenepics(List<ScenepicsBean> scenepics) {
            this.scenepics = scenepics;
        }

        public List<ImgtextsBean> getImgtexts() {
            return imgtexts;
        }

        public void setImgtexts(List<ImgtextsBean> imgtexts) {
            this.imgtexts = imgtexts;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        public List<FaqsBean> getFaqs() {
            return faqs;
        }

        public void setFaqs(List<FaqsBean> faqs) {
            this.faqs = faqs;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<AttrsBean> attrs) {
            this.attrs = attrs;
        }

        public List<MarksBean> getMarks() {
            return marks;
        }

        public void setMarks(List<MarksBean> marks) {
            this.marks = marks;
        }

        public List<CustomItemsBean> getCustomitems() {
            return customitems;
        }

        public void setCustomitems(List<CustomItemsBean> customitems) {
            this.customitems = customitems;
        }

        /**
         * Button data: an int type and an int stamp next to name and intro text. No values for
         * type or stamp are defined here.
         */
        public static class BtnBean {
            private int type;
            private String name;
            private String intro;
            private int stamp;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public int getStamp() {
                return stamp;
            }

            public void setStamp(int stamp) {
                this.stamp = stamp;
            }

        }

        /**
         * Author data keyed by authorid as text, with portrait, name, title and intro, all
         * strings.
         */
        public static class AuthorBean {
            private String authorid;
            private String portrait;
            private String name;
            private String title;
            private String intro;

            public String getAuthorid() {
                return authorid;
            }

            public void setAuthorid(String authorid) {
                this.authorid = authorid;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

        }

        /**
         * Agent data as four strings: declare, portrait, name and intro. Unlike AuthorBean, it has
         * no id field.
         */
        public static class AgentBean {
            private String declare;
            private String portrait;
            private String name;
            private String intro;

            public String getDeclare() {
                return declare;
            }

            public void setDeclare(String declare) {
                this.declare = declare;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

        }

        /**
         * Share data as four strings: title, detail, url and img. Unlike PicsBean, it is not
         * Serializable.
         */
        public static class ShareBean {
            private String title;
            private String detail;
            private String url;
            private String img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

        }

        /**
         * The only nested type here that implements Serializable, so instances can be passed as
         * Serializable extras. It declares no serialVersionUID, so Java derives one from the class
         * shape, and changing its fields makes copies serialized earlier unreadable.
         */
        public static class PicsBean implements Serializable {
            private String url;
            /**
             * int sizes that stay 0 until set.
             */
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

        }

        /**
         * A scene picture with an int size plus float scaling, x and y. Nothing here ties x and y
         * to a unit or origin.
         */
        public static class ScenepicsBean {
            private String url;
            private int width;
            private int height;
            private float scaling;
            private float x;
            private float y;
            private String introduction;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public float getScaling() {
                return scaling;
            }

            public void setScaling(float scaling) {
                this.scaling = scaling;
            }

            public float getX() {
                return x;
            }

            public void setX(float x) {
                this.x = x;
            }

            public float getY() {
                return y;
            }

            public void setY(float y) {
                this.y = y;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

        }

        /**
         * One block pairing text with an image string and that image's int width and height;
         * either text or image may be null when not set.
         */
        public static class ImgtextsBean {
            private String text;
            private String img;
            private int width;
            private int height;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

        }

        /**
         * A service entry whose id is a string, while CustomItemsBean's id is an int. hascontent
         * is an int, as in AttrsValuesBean.
         */
        public static class ServicesBean {
            private String id;
            private String name;
            private int hascontent;
            private String info;
            private String imagemin;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getHascontent() {
                return hascontent;
            }

            public void setHascontent(int hascontent) {
                this.hascontent = hascontent;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getImagemin() {
                return imagemin;
            }

            public void setImagemin(String imagemin) {
                this.imagemin = imagemin;
            }

        }

        /**
         * A question and its answers, both strings; answers is one string, not a list.
         */
        public static class FaqsBean {
            private String question;
            private String answers;

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswers() {
                return answers;
            }

            public void setAnswers(String answers) {
                this.answers = answers;
            }

        }

        /**
         * An attribute with a name and its own list of values, so attrs is a two-level list.
         */
        public static class AttrsBean {
            private String name;
            private List<AttrsValuesBean> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * May return null when no values were set, so code that iterates it needs a null
             * check.
             */
            public List<AttrsValuesBean> getValues() {
                return values;
            }

            public void setValues(List<AttrsValuesBean> values) {
                this.values = values;
            }

            /**
             * One attribute value: name, an int hascontent and markid as text. MarksBean extends
             * it, so adding, renaming or removing a field here changes the entries of marks too.
             */
            public static class AttrsValuesBean {
                private String name;
                private int hascontent;
                private String markid;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getHascontent() {
                    return hascontent;
                }

                public void setHascontent(int hascontent) {
                    this.hascontent = hascontent;
                }

                public String getMarkid() {
                    return markid;
                }

                public void setMarkid(String markid) {
                    this.markid = markid;
                }

            }

        }

        /** A mark: the same fields as a spec value (name, hascontent, markid). */
        public static class MarksBean extends AttrsBean.AttrsValuesBean {
        }

        /**
         * A custom item with an int id, a name and describe text. The id defaults to 0 when unset,
         * which cannot be told apart from a real id of 0.
         */
        public static class CustomItemsBean {
            private int id;
            private String name;
            private String describe;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

        }

    }
}
