/*
 * Groups a list of brokers or securities into alphabetical sections by the first letter of their
 * pinyin. The result is kept in two static arrays: titles holds one letter per section, and
 * composerss holds the entries of each section. fillData must run first; the section getters,
 * paging, index lookup and search functions then read those arrays. Because the state is static,
 * all callers share one grouping, which clear or the next fillData call replaces.
 */
package com.talrilia.spotdazong.data.entity;

import android.os.SystemClock;
import android.util.Pair;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.security.SecurityList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrokerListFillData {

    public static final String TAG = BrokerListFillData.class.getSimpleName();

    /**
     * Section headers in display order, one uppercase initial each; titles[i] belongs to
     * composerss[i].
     */
    public static String[] titles = null;

    /**
     * Entries of each section; the arrays are Broker[] or SecurityList[] depending on which branch
     * of fillData built them.
     */
    public static Object[][] composerss = null;

    // 按拼音首字母将列表分组
    public static void fillData(ArrayList<?> brokers) {

        // Resetting first means that an empty input, or a first element of neither known type,
        // leaves both arrays null, and the list getters then return empty results.
        titles = null;
        composerss = null;

        if (brokers == null || brokers.size() <= 0) {
            return;
        }
        Object obj = brokers.get(0);
        // Only the first element is inspected to choose the branch; every other element is then
        // cast to the same type.
        if (obj instanceof Broker) {
            int brokerSize = brokers.size();
            Broker[] brokerList = new Broker[brokerSize];
            for (int j = 0; j < brokerSize; j++) {
                brokerList[j] = (Broker) brokers.get(j);
            }

            // 按照拼音排序
            Arrays.sort(brokerList);

            List<String> titleList = new ArrayList<String>();
            // 首字母
            {
                char last_py = ' ';
                // Adds one title each time the initial changes. Entries with null or empty pinyin
                // are passed over here and never open a section.
                for (int i = 0; i < brokerList.length; i++) {
                    String brokerPY = brokerList[i].getBrokerPY();
                    if (brokerPY != null && brokerPY.length() > 0
                            && Character.toUpperCase(brokerPY.charAt(0)) != Character
                            .toUpperCase(last_py)) {
                        last_py = Character.toUpperCase(brokerPY.charAt(0));
                        titleList.add(String.valueOf(last_py));
                    }
                }
            }
            // 填充标题
            titles = new String[titleList.size()];
            titleList.toArray(titles);

            composerss = new Broker[titles.length][];

            // 组数据
            {
                // Grouping reads titles[0], so at least one entry must have non-empty pinyin. The
                // pass starts at the first title's letter, so leading entries with empty pinyin,
                // which Broker's compareTo sorts first, land in section 0. Example: sorted pinyin
                // "", "ab", "AC", "b" give titles A and B; the first three entries fill section 0,
                // and "b" closes it and opens section 1.
                char last_py = titles[0].charAt(0);
                // 组索引
                int index = 0;
                // 按字母组织成组
                List<Broker> tempBrokerList = new ArrayList<Broker>();

                for (int i = 0; i < brokerList.length; i++) {
                    String brokerPY = brokerList[i].getBrokerPY();
                    if (brokerPY != null && brokerPY.length() > 0
                            && Character.toUpperCase(brokerPY.charAt(0)) != Character
                            .toUpperCase(last_py)) {
                        // A changed initial stores the collected group as the current section
                        // before the current entry starts the next one.
                        composerss[index] = new Broker[tempBrokerList.size()];
                        tempBrokerList.toArray(composerss[index]);
                        last_py = Character.toUpperCase(brokerPY.charAt(0));
                        tempBrokerList = new ArrayList<Broker>();
                        index += 1;
                    }
                    tempBrokerList.add(brokerList[i]);
                }
                // 最后一组数据
                composerss[index] = new Broker[tempBrokerList.size()];
                // The loop only stores a group when the initial changes, so the last group is
                // stored after the loop ends.
                tempBrokerList.toArray(composerss[index]);
            }
        } else if (obj instanceof SecurityList) {
            // Unlike the Broker branch, SecurityList entries are not sorted, so they are grouped
            // in the order given. The same initial appearing in two separate runs yields two
            // sections with the same title.
            int brokerSize = brokers.size();
            SecurityList[] brokerList = new SecurityList[brokerSize];
            for (int j = 0; j < brokerSize; j++) {
                brokerList[j] = (SecurityList) brokers.get(j);
            }

            List<String> titleList = new ArrayList<String>();
            // 首字母
            {
                char last_py = ' ';
                for (int i = 0; i < brokerList.length; i++) {
                    String brokerPY = brokerList[i].getSecurityPY();
                    if (brokerPY != null && brokerPY.length() > 0
                            && Character.toUpperCase(brokerPY.charAt(0)) != Character
                            .toUpperCase(last_py)) {
                        last_py = Character.toUpperCase(brokerPY.charAt(0));
                        titleList.add(String.valueOf(last_py));
                    }
                }
            }
            // 填充标题
            titles = new String[titleList.size()];
            titleList.toArray(titles);

            composerss = new SecurityList[titles.length][];

            // 组数据
            {
                char last_py = titles[0].charAt(0);
                // 组索引
                int index = 0;
                // 按字母组织成组
                List<SecurityList> tempBrokerList = new ArrayList<SecurityList>();

                for (int i = 0; i < brokerList.length; i++) {
                    String brokerPY = brokerList[i].getSecurityPY();
                    if (brokerPY != null && brokerPY.length() > 0
                            && Character.toUpperCase(brokerPY.charAt(0)) != Character
                            .toUpperCase(last_py)) {

                        composerss[index] = new SecurityList[tempBrokerList.size()];
                        tempBrokerList.toArray(composerss[index]);

                        last_py = Character.toUpperCase(brokerPY.charAt(0));
                        tempBrokerList = new ArrayList<SecurityList>();
                        index += 1;
                    }
                    tempBrokerList.add(brokerList[i]);
                }
                // 最后一组数据
                composerss[index] = new SecurityList[tempBrokerList.size()];
                tempBrokerList.toArray(composerss[index]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Pair<String, List<Object>>> getAllData() {
        // Returns one (title, rows) pair per section, or an empty list when fillData has produced
        // no titles.
        List<Pair<String, List<Object>>> res = new ArrayList<Pair<String, List<Object>>>();

        if (titles == null || titles.length == 0)
            return res;

        for (int i = 0; i < titles.length; i++) {
            res.add(getOneSection(i));
        }
        return res;
    }

    /**
     * Concatenates all sections in title order; getFirstIndexOfTitle's offsets and getRows' pages
     * both refer to this flat order.
     */
    public static List<Object> getFlattenedData() {
        List<Object> res = new ArrayList<Object>();

        if (titles == null || titles.length == 0)
            return res;

        for (int i = 0; i < titles.length; i++) {
            res.addAll(getOneSection(i).second);
        }
        return res;
    }

    public static Pair<Boolean, List<Object>> getRows(int page) {
        List<Object> flattenedData = getFlattenedData();
        // Pages are 1-based with five rows each, and the list is rebuilt on every call. Example
        // with 12 rows: page 1 gives rows 0 to 4 and true. Page 2 gives rows 5 to 9 and true,
        // because 10 < 12. Page 3 gives rows 10 and 11 and false, because 15 >= 12. page must stay
        // within the rows, since subList throws when its start index passes the size.
        int pageSize = 5;
        Pair<Boolean, List<Object>> pair = null;
        // Page 1 reports true only when more rows remain after it.
        if (page == 1) {
            pair = new Pair<Boolean, List<Object>>(flattenedData.size() > pageSize, flattenedData.subList(
                    (page - 1) * pageSize, Math.min(pageSize, flattenedData.size())));
        } else {
            // 延迟2秒来模拟
            SystemClock.sleep(2000);
            pair = new Pair<Boolean, List<Object>>(pageSize * page >= flattenedData
                    .size() ? false : true, flattenedData.subList((page - 1)
                        * pageSize, Math.min(pageSize * page, flattenedData.size())));
        }
        return pair;
    }

    public static Pair<String, List<Object>> getOneSection(int index) {
        String title;
        List<Object> rows;
        // A missing section array is replaced by an empty one so that Arrays.asList receives an
        // array. The returned rows are a fixed-size list view over the stored section.
        if (composerss[index] == null) {
            composerss[index] = new Object[]{};
        }
        title = titles[index];
        rows = Arrays.asList(composerss[index]);

        return new Pair<String, List<Object>>(title, rows);
    }

    /**
     * Returns the first title equal to the given letter, or else the first title whose initial
     * sorts after it, and -1 when no title qualifies. Example: titles A and C with title "B" give
     * 1, so a letter with no entries jumps to the next section. title must be non-empty, since its
     * first char is read.
     */
    public static int getTitleIndex(String title) {
        if (titles == null || titles.length == 0) {
            return -1;
        }
        int i = 0;
        for (; i < titles.length; i++) {
            if (titles[i].equals(title) || titles[i].charAt(0) > title.charAt(0)) {
                return i;
            }
        }
        // 未找到
        return i == titles.length ? -1 : i;
    }

    public static int getFirstIndexOfTitle(String title) {
        if (composerss == null || composerss.length == 0) {
            return -1;
        }
        int sectionSize = composerss.length;
        // The row offset is the total size of all sections before the one found. Example: section
        // sizes 3 and 1 with title "B" at index 1 give 3.
        int index = getTitleIndex(title);
        if (index != -1 && index < sectionSize) {
            int len = 0;
            for (int i = 0; i < index && i < sectionSize; i++) {
                len += composerss[i].length;
            }
            return len;
        }
        return -1;
    }

    // 根据中文参数自定义模糊搜索券商列表
    public static List<Broker> searchBrokerList(String keyword) {
        // Each flattened entry is cast to Broker, so the last fillData call must have used
        // brokers. Pinyin is matched case-insensitively against the untrimmed keyword; the name is
        // matched against the trimmed keyword with case kept.
        List<Object> allList = getFlattenedData();
        List<Broker> list = new ArrayList<Broker>();
        if (allList == null || allList.isEmpty() || CommonUtils.isNull(keyword))
            return list;
        for (int i = 0; i < allList.size(); i++) {
            Broker obj = (Broker) allList.get(i);
            String pinyin = obj.getBrokerPY();
            String name = obj.getBrokerName();
            // 支持拼音及中文名称搜索
            if (pinyin != null && pinyin.toLowerCase().toUpperCase().contains(keyword.toUpperCase())) {
                list.add(obj);
            }
            if (name != null && name.contains(keyword.toString().trim())) {
                list.add(obj);
            }
        }
        return list;
    }

    // 根据参数模糊搜索证券列表
    public static List<SecurityList> searchBrokerList2(String keyword) {
        // Each entry is cast to SecurityList here, so the last fillData call must have used
        // securities.
        List<Object> allList = getFlattenedData();
        List<SecurityList> list = new ArrayList<SecurityList>();
        if (allList == null || allList.isEmpty() || CommonUtils.isNull(keyword))
            return list;
        for (int i = 0; i < allList.size(); i++) {
            SecurityList obj = (SecurityList) allList.get(i);
            String pinyin = obj.getSecurityPY();
            String name = obj.getSecurityName();
            if (pinyin != null && pinyin.toUpperCase().contains(keyword.toUpperCase())) {
                list.add(obj);
            }
            if (name != null && name.contains(keyword.toString().trim())) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * After this, the list getters and searches return empty results and the index lookups return
     * -1 until fillData runs again.
     */
    public static void clear() {
        titles = null;
        composerss = null;
    }
}
