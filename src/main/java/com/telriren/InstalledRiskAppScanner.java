package com.telriren;

import android.content.Context;

import java.util.ArrayList;

/**
 * 逐个检查列表中的包是否已安装，返回已安装包的索引（最多前10个），没有则返回空字符串
 */
public final class InstalledRiskAppScanner implements Supplier {

    /**
     * Used only to pass to StringCodec.isInstalled. It is stored as given, without a null check.
     */
    public final Context context;

    public InstalledRiskAppScanner(Context context) {
        this.context = context;
    }


    /**
     * Factory with the same effect as the constructor.
     */
    public static InstalledRiskAppScanner create(Context context) {
        return new InstalledRiskAppScanner(context);
    }

    /**
     * Builds one result per call and keeps no state between calls, so repeated calls recheck the
     * device each time.
     */
    @Override
    public final Object get() {
        Context context = this.context;
        // Each entry is decoded on every call with its own numeric key. The key must stay paired
        // with its hex string, or the decoded name changes.
        String[] packageNames = new String[]{
                DeviceInfoEngine.decode("121e10515d1e16555803080e141706170703054e490e", 103),
                DeviceInfoEngine.decode("125c52131f5c5417125d444b5d5b555841564d", 37),
                DeviceInfoEngine.decode("126e60212d6e66253f68756f6573787e627475667d686474", 23),
                DeviceInfoEngine.decode("122b25646b293e37312032252f3f7a6120252f", 82),
                DeviceInfoEngine.decode("125f51101f5d4a43455446515b4b0e0a4d5459584b57465c565a5b5f5c5c555144", 38),
                DeviceInfoEngine.decode("121a14555a180f06001103141e0e4b4b0007160b111f02", 99),
                DeviceInfoEngine.decode("124648090644535a5c4d5f484252170644535a5c4d5f484252554946485f574c4b54485753554" +
                        "74b5d", 63),
                DeviceInfoEngine.decode("12737d3c3371666f69786a7d776722306e7f7c696e7f6278766b", 10),
                DeviceInfoEngine.decode("127c72333c7e69606677657278682d3c6177627973787167", 5),
                DeviceInfoEngine.decode("12414f0e0143545d5b4a584f455510217c4a7a614f4d414247796f50414b5b4d5150", 56),
                DeviceInfoEngine.decode("126668292664737a7c6d7f68627237372b28", 31),
                DeviceInfoEngine.decode("120c02434c0e19101607150208185d5d16110105", 117),
                DeviceInfoEngine.decode("12080647410e0a1b014104051b5e190c0b1e190c0b191213001713", 113),
                DeviceInfoEngine.decode("12424c0d0b55444713084347525b595f4845545f59", 59),
                DeviceInfoEngine.decode("123e307177383c2d377732332d682f3a3d282f3a3d35363a", 71),
                DeviceInfoEngine.decode("126d63222e6e6b777c676c2b2b60727268627e7c696a7b4a4d7770617c666875", 20),
                DeviceInfoEngine.decode("123f31707c3c39252e353e79793220203a302c2e3b3829", 70),
                DeviceInfoEngine.decode("12303e7f7333362a213a3176712a3a3b273e3d3f303e31356b", 73),
                DeviceInfoEngine.decode("120f0140481e1a0f1e1f0a484c0c09151e050e494c121a19", 118),
                DeviceInfoEngine.decode("125d531218535a4645534a4c5750110c5754444656574746", 36),
                DeviceInfoEngine.decode("121d135258131a0605130a0c1710515c1e1408031c1f020705130c0610", 100),
                DeviceInfoEngine.decode("12444a0b135e051e484a41150d46545345465b5e", 61),
                DeviceInfoEngine.decode("124947061e53081345474c", 48),
                DeviceInfoEngine.decode("124749080745525b000d565f44421d4d52044d494051", 62),
                DeviceInfoEngine.decode("126f61202f6d7a7328257e776c6a35657a216e77786e686e74", 22),
                DeviceInfoEngine.decode("12545a1b14564148131e454c57510e5e411f5c50", 45),
                DeviceInfoEngine.decode("12444a0b0b4c4259555157534e12015a544549", 61),
                DeviceInfoEngine.decode("12525c1d1d5a544f4347414558041d524d47504f", 43),
                DeviceInfoEngine.decode("123f3170703739222e2a2c283569703b3b2b2f373b", 70),
                DeviceInfoEngine.decode("1224696e3432292a367471326a6b243d322422243e", 92),
                DeviceInfoEngine.decode("12226f6832342f2c307277346c712d32382e", 90),
                DeviceInfoEngine.decode("12703d3a60667d7e622025663e2061746f6273616670736e6b", 8),
                DeviceInfoEngine.decode("12480502585e45465a180a52574c49565c4b54", 48),
                DeviceInfoEngine.decode("124d43021c4b5c0b264549", 52),
                DeviceInfoEngine.decode("123b35747b3c393e362061782637696a302c2a207c713b", 66),
                DeviceInfoEngine.decode("125f51101f585d5a524405115e47485e585e44", 38),
                DeviceInfoEngine.decode("12505e1f105752555d4b0a134d5c0202445b5d57", 41),
                DeviceInfoEngine.decode("12414f0e014643444c5a1b025c4d130d4c5a465b5a4952474b", 56),
                DeviceInfoEngine.decode("12050b4a4606031f140f044349081e010c0f12", 124),
                DeviceInfoEngine.decode("123f3170753a3b373f25253c736d363528", 70),
                DeviceInfoEngine.decode("1c43000d42434f47040d464257584d40515a5c", 62),
                DeviceInfoEngine.decode("1c35767b34353931727232372b203b30382f3d27273a", 72),
                DeviceInfoEngine.decode("122927667c3b222f333833726728313e282e2832", 80),
                DeviceInfoEngine.decode("122b25647e39202d313a31707a2122323020213130", 82),
                DeviceInfoEngine.decode("123f31706a2d3439252e2564713e27283e383e24", 70),
                DeviceInfoEngine.decode("12737d3c2661787569626928387b77", 10),
                DeviceInfoEngine.decode("120b054448080d111a010a4d40001d16101b080a454d0a1d041b0a1f504a11061c1d065d4c0f" +
                        "1f1e0a121a0106474c0f1f4206", 114),
                DeviceInfoEngine.decode("120f01404c0c09151e050e49480b1b1a0e16181e5f5e1d01070d1212150404", 118),
                DeviceInfoEngine.decode("12606e2f256e677b786e77716a6d2c256e677b71", 25),
                DeviceInfoEngine.decode("120a0445430c081903430607195c1b0e091c1b0e0901020e", 115),
                DeviceInfoEngine.decode("12141a5b4205101702051017585f1c10", 109),
                DeviceInfoEngine.decode("12404e0f0f545454170e4158574147415b", 57),
                DeviceInfoEngine.decode("1b29202a39332f606d2d28343f242f3233353d", 87),
                DeviceInfoEngine.decode("1c7b38317a2e653c7c79656e757e766173696974", 6),
                DeviceInfoEngine.decode("12737d3c29646c63726728296470726b6472747268", 10),
                DeviceInfoEngine.decode("121917565a1a1f151e1f03485718010e181e1802", 96),
                DeviceInfoEngine.decode("1e343c60603c3e2d3c3b3d2e353473662623347e663829342b282e343234", 92),
                DeviceInfoEngine.decode("1e757d21217d7f6c7d7a7c6f747532276762753f2f6c60", 29),
                DeviceInfoEngine.decode("126c622338667867616b626666662f286770667267", 21),
                DeviceInfoEngine.decode("120e00414f181100444a0d070b0a0e0d0d040015", 119),
                DeviceInfoEngine.decode("125d53121c4b4253171b514c", 36),
                DeviceInfoEngine.decode("12757b3a34636a7b3f306e7a", 12),
                DeviceInfoEngine.decode("12393776782f2637737f35286268252422353e282e322e", 64),
                DeviceInfoEngine.decode("12666829277079682c257b6a77667973647b", 31),
                DeviceInfoEngine.decode("12343a7b7a363e72723825283c30", 77),
                DeviceInfoEngine.decode("12141a5b541601085350171d11101417171e1a0f", 109),
                DeviceInfoEngine.decode("12767839387775787f6a762139766963746b", 15),
                DeviceInfoEngine.decode("12626c2d28737a616727296a66", 27),
                DeviceInfoEngine.decode("121816575f090f121d14111c1b19125f4e12071b09011b111d", 97),
                DeviceInfoEngine.decode("1279773622656d6d7d7a7c3c3a7067627a7873746263647568727c", 0),
                DeviceInfoEngine.decode("120e00415a19001e5f5e1f000a1f", 119),
                DeviceInfoEngine.decode("12040a4b50130a1455451d13041a0812120f1d0712", 125),
                DeviceInfoEngine.decode("12111f5e45061f01405008060317171a0c1504061d1e", 104)};
        // Holds positions in packageNames rather than names, so the result depends on the array
        // order. Reordering, inserting or removing an entry changes what every later index refers
        // to.
        final ArrayList installedIndexes = new ArrayList();
        int i = 0;
        // Walks every entry even after ten hits. Later matches are counted before the cap but
        // never reported.
        while (i < packageNames.length) {
            try {
                // Any Throwable from the decode-dependent lookup or the install check skips only
                // this entry. The loop goes on with the next index, so one failing package never
                // hides the others.
                if (StringCodec.isAvailable(context, packageNames[i])) {
                    installedIndexes.add(i);
                }
            } catch (Throwable e) {
            }
            i++;
        }
        // No hits yields an empty string, not "[]". Callers can tell "nothing found" from a list
        // only by this empty value.
        if (installedIndexes.size() == 0) {
            return "";
        }
        // Caps the output at the first ten matches in array order. With 12 hits at indexes 0..11,
        // the output is "[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]" and indexes 10 and 11 are dropped.
        if (installedIndexes.size() > 10) {
            // subList is a view over installedIndexes. It is only turned into a string here, so
            // the view never outlives the list.
            return installedIndexes.subList(0, 10)
                .toString();
        }
        // The list is rendered with ArrayList.toString. Hits at 3 and 17 become "[3, 17]", with a
        // comma and a space between indexes and square brackets around them.
        return installedIndexes.toString();
    }
}
