/*
 * Turns Android cell and Wi-Fi scan readings into the app's BaseStationInfo and WlanInfo beans and
 * builds display text for them. Cell data flows from getAllCellInfo, which never returns null,
 * through toBaseStationInfo, which returns null for unsupported or unidentified cells, into
 * addByType, which files each result into one of four lists. The type codes 1 LTE, 2 GSM, 3 CDMA
 * and 4 WCDMA set during conversion are what getBsRemarkDialogTitle and addByType branch on.
 * Callers must skip null conversions before addByType, which dereferences its argument.
 */
package cn.com.seldavik.utils;

import android.net.wifi.ScanResult;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.bean.WlanInfo;

import java.util.ArrayList;
import java.util.List;

public class BsUtils {
	
	   /**
	 * @category 基站备注对话框标题
	 * @param bsInfo
	 * @return nameString
	 */
	   public static String getBsRemarkDialogTitle(BaseStationInfo bsInfo) {
	        final StringBuilder sb = new StringBuilder("基站  ");
	        // The identifiers follow the type codes set in toBaseStationInfo; for example an LTE
	        // cell with TAC 100 and CI 2001 gives the prefix followed by "100,2001". A type
	        // outside 1 to 4 matches no case and returns the prefix alone.
	        switch (bsInfo.getType()) {
	            case 1:
	                sb.append(bsInfo.getTac()).append(",").append(bsInfo.getCi());
	                break;
	            case 2:
	                sb.append(bsInfo.getLac()).append(",").append(bsInfo.getCid());
	                break;
	            case 3:
	                sb.append(bsInfo.getBid()).append(",").append(bsInfo.getNid())
	                        .append(",").append(bsInfo.getSid());
	                break;
	            case 4:
	                sb.append(bsInfo.getLac()).append(",").append(bsInfo.getCid())
	                        .append(",").append(bsInfo.getPsc());
	                break;
	        }
	        return sb.toString();
	    }
	   /**
	     * @category 判断是否是合法的MAC地址
	     */
	   public static boolean isValidMac(String macStr) {
		   boolean isValid = false;
		   // Null and empty input return false before the pattern is tried.
		   if(macStr!=null&&!macStr.equals("")){
			   // matches() must consume the whole string: six hex pairs joined by five separators,
			   // each of which may be '-', ',' or ':' on its own. Colon-separated pairs pass,
			   // while twelve hex digits with no separators, or seven pairs, fail.
			   String macAddressRule="([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}";
			   if (macStr.matches(macAddressRule)) {
				   isValid = true;
				} 
		   }
		return isValid;
	   }

	   /**
	     * @category 读到的全部小区（服务小区和邻区）；未授予定位权限或读不到时为空
	     */
	   public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
	       try {
	           // The platform call throws SecurityException without location permission and may
	           // return null; both cases become an empty list, so callers can iterate without
	           // checks.
	           List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
	           return cellInfos == null ? new ArrayList<CellInfo>() : cellInfos;
	       } catch (SecurityException e) {
	           return new ArrayList<>();
	       }
	   }

	   /**
	     * @category 读到的小区转成基站信息（类型 1 LTE、2 GSM、3 CDMA、4 WCDMA）；其他制式或标识未知（Integer.MAX_VALUE）时为 null
	     */
	   public static BaseStationInfo toBaseStationInfo(CellInfo cellInfo) {
	       BaseStationInfo bsInfo = new BaseStationInfo();
	       // Holds the primary identifier of whichever branch ran, so the final check can reject a
	       // cell whose identity is reported as unknown.
	       int cellId;
	       if (cellInfo instanceof CellInfoLte) {
	           CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
	           bsInfo.setType(1);
	           bsInfo.setTac(identity.getTac());
	           bsInfo.setCi(cellId = identity.getCi());
	           bsInfo.setDbm(((CellInfoLte) cellInfo).getCellSignalStrength().getDbm());
	       } else if (cellInfo instanceof CellInfoGsm) {
	           CellIdentityGsm identity = ((CellInfoGsm) cellInfo).getCellIdentity();
	           bsInfo.setType(2);
	           bsInfo.setLac(identity.getLac());
	           bsInfo.setCid(cellId = identity.getCid());
	           bsInfo.setDbm(((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm());
	       } else if (cellInfo instanceof CellInfoCdma) {
	           CellIdentityCdma identity = ((CellInfoCdma) cellInfo).getCellIdentity();
	           bsInfo.setType(3);
	           bsInfo.setBid(cellId = identity.getBasestationId());
	           bsInfo.setNid(identity.getNetworkId());
	           bsInfo.setSid(identity.getSystemId());
	           bsInfo.setDbm(((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm());
	       } else if (cellInfo instanceof CellInfoWcdma) {
	           CellIdentityWcdma identity = ((CellInfoWcdma) cellInfo).getCellIdentity();
	           bsInfo.setType(4);
	           bsInfo.setLac(identity.getLac());
	           bsInfo.setCid(cellId = identity.getCid());
	           bsInfo.setPsc(identity.getPsc());
	           bsInfo.setDbm(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());
	       } else {
	           return null;
	       }
	       // Integer.MAX_VALUE is the platform's unavailable marker; only the CI, CID or base
	       // station ID is checked, so a known CI with an unknown TAC still passes.
	       return cellId == Integer.MAX_VALUE ? null : bsInfo;
	   }

	   /**
	     * @category 按类型放入列表：1 LTE、2 GSM、3 CDMA，其余 WCDMA
	     */
	   public static void addByType(BaseStationInfo bsInfo, List<BaseStationInfo> lteList, List<BaseStationInfo> gsmList,
	                                List<BaseStationInfo> cdmaList, List<BaseStationInfo> wcdmaList) {
	       int type = bsInfo.getType();
	       (type == 1 ? lteList : type == 2 ? gsmList : type == 3 ? cdmaList : wcdmaList).add(bsInfo);
	   }

	   /**
	     * @category 扫描到的热点转成 WLAN 信息（flag 由调用者设置）
	     */
	   public static WlanInfo toWlanInfo(ScanResult scanResult) {
	       WlanInfo wlanInfo = new WlanInfo();
	       // level is the signal strength in dBm from the scan; other WlanInfo fields keep their
	       // defaults.
	       wlanInfo.setSsid(scanResult.SSID);
	       wlanInfo.setApMac(scanResult.BSSID);
	       wlanInfo.setLevel(scanResult.level);
	       return wlanInfo;
	   }
}
