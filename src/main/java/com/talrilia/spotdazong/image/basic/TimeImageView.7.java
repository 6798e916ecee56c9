package com.talrilia.spotdazong.image.basic;

import android.view.View;
import com.talrilia.spotdazong.data.entity.IEntityData;
import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View {
	private IEntityData imageData;
	private Map<String,int[]> cciMap=null;
	private Map<String,int[]> rsiMap=null;
	private Map<String,int[]> biasMap=null;
	private Map<String,int[]> kdjMap=null;
	private Map<String,int[]> wrMap=null;
	private String[] target_KDJ;
    private String[] target_BIAS;
    
    private int getMinRSI(int firstIndex,int lastIndex){
    	if(rsiMap!=null){
    		int tempRSI6=0;
    		int tempRSI12=0;
    		int tempRSI24=0;
    		int[] tempRSI6s=rsiMap.get("rsi6");
    		tempRSI6=tempRSI6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI6s[index]<tempRSI6){
    				tempRSI6=tempRSI6s[index];
    			}
    		}
    		int[] tempRSI12s=rsiMap.get("rsi12");
    		tempRSI12=tempRSI12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI12s[index]<tempRSI12){
    				tempRSI12=tempRSI12s[index];
    			}
    		}
    		int[] tempRSI24s=rsiMap.get("rsi24");
    		tempRSI24=tempRSI24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI24s[index]<tempRSI24){
    				tempRSI24=tempRSI24s[index];
    			}
    		}
    		// The lowest value across the RSI6, RSI12 and RSI24 lines in the inclusive index
    		// range, used as one common floor for the chart; -1 means no RSI data is present.
    		int tempRSI=Math.min(tempRSI6, Math.min(tempRSI12, tempRSI24));
    		return tempRSI;
    	}
    	return -1;
    }
    
    /**
	 * 得到一段时间之内上升的幅度之和
	 */
	private static int getA(int n, int index, long[] datas) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			// Reads datas[index - n] as the oldest previous value, so index must be at least n;
			// the difference is narrowed to int, so price steps must fit in an int.
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp=(int)(data - preData);
			if (temp>0) {
				value += temp;
			}
		}
		return value;
	}

	/**
	 * 得到一段时间之内下降的幅度之和
	 */
	private static int getB(int n, int index, long[] datas) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp=(int)(data - preData);
			if (temp<0) {
				value += temp;
			}
		}
		// The falls are summed as negatives and the sign is flipped, so the result is a
		// nonnegative magnitude.
		return -value;
	}
	
	/**
	 * 通用算法(n日)获取RSI指标
	 */
	private static int[] getLongResult(int n, long[] closePrices) {
		if(closePrices!=null){
			int[] data=new int[closePrices.length];
			// If n is longer than the series, the window is shortened to the series length.
			if(n>closePrices.length){
				n=closePrices.length;
			}
			int tempA=0;
			int tempB=0;
			// Bars before n-1 use a window as long as their own index, so early RSI values come
			// from fewer bars; bar 0 has no previous close and is set to 0.
			for (int i = 0; i < n - 1; i++) {
				if(i==0){
					data[i]=0;
				} else {
					tempA=getA(i, i, closePrices);
					tempB=getB(i, i, closePrices);
					if(tempA+tempB==0){
						data[i]=0;
					} else {
						// RSI is scaled by 10000, e.g. a rise sum of 30 and a fall sum of 10 give
						// 30*10000/40 = 7500. The 100L factors keep the product in long before
						// dividing.
						data[i] =(int) (tempA*100L*100L / (tempA + tempB));
					}
				}
			}
			for (int i = n - 1; i < closePrices.length; i++) {
				tempA=getA(n - 1, i, closePrices);
				tempB=getB(n - 1, i, closePrices);
				// A flat window with no rise and no fall gives 0 instead of dividing by zero.
				if(tempA+tempB==0){
					data[i]=0;
				} else {
					data[i] =(int)(tempA*100L*100L / (tempA + tempB));
				}
			}
			return data;
		}
		return null;
	}
	
	public Map<String,int[]> getKDJ(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(kdjMap==null){
    			long[] closeDatas=new long[imageData.size()];
    			long[] minDatas=new long[imageData.size()];
    			long[] maxDatas=new long[imageData.size()];
    			long minTemp=-1;
    			long maxTemp=-1;
    			for(int ii=0;ii<imageData.size();ii++){
    				closeDatas[ii]=imageData.elementAt(ii).getClose();
    				long tempMin=imageData.elementAt(ii).getLow();
    				long tempMax=imageData.elementAt(ii).getHigh();
    				// Before a full window of days bars exists, the low and high grow over every
    				// bar seen so far; the value -1 marks that no bar has been taken yet, which
    				// assumes prices are never negative.
    				if(ii<days){
    					if(minTemp<0){
    						minTemp=tempMin;
    						maxTemp=tempMax;
    					} else {
	    					if(tempMin<minTemp){
	    						minTemp=tempMin;
	    					}
	    					if(tempMax>maxTemp){
	    						maxTemp=tempMax;
	    					}
    					}
    				} else{
    					// Once ii reaches days, the window is rescanned from scratch over the last
    					// days bars, so the cost is size*days.
    					minTemp=-1;
    					maxTemp=-1;
    					for(int index=ii-days+1;index<=ii;index++){
    						tempMin=imageData.elementAt(index).getLow();
    						tempMax=imageData.elementAt(index).getHigh();
	    					if(minTemp<0){
	    						minTemp=tempMin;
	    						maxTemp=tempMax;
	    					} else {
		    					if(tempMin<minTemp){
		    						minTemp=tempMin;
		    					}
		    					if(tempMax>maxTemp){
		    						maxTemp=tempMax;
		    					}
	    					}
    					}
    				}
    				minDatas[ii]=minTemp;
    				maxDatas[ii]=maxTemp;
    			}
    			
    			long[] rsv=new long[imageData.size()];
    			int[] k=new int[imageData.size()];
    			int[] d=new int[imageData.size()];
    			int[] j=new int[imageData.size()];
    			// target_KDJ must hold at least three numeric strings; entries 1 and 2 are the K
    			// and D smoothing periods and must be nonzero.
    			int kValue=Integer.valueOf(target_KDJ[1]);
    			int dValue=Integer.valueOf(target_KDJ[2]);
    			for(int ii=0;ii<imageData.size();ii++){
    				long tempValue=maxDatas[ii]-minDatas[ii];
    				if(tempValue==0){
    					tempValue=1;
    				}
    				// Scaled by 100*100*10 so one extra decimal digit survives the division; e.g.
    				// close 105, low 100, high 110 gives 50000*10/10 = 50000, then rsv = 5000 plus
    				// the rounding from ImageUtil.getOver. When high equals low the range is
    				// forced to 1 to avoid dividing by zero.
    				long tempRsv=(closeDatas[ii]-minDatas[ii])*100L*100L*10L/tempValue;
    				rsv[ii]=tempRsv/10+ImageUtil.getOver(tempRsv);
    				if(ii>0){
    					// Smoothing works in tenths, so ImageUtil.getOver can round the last
    					// digit: K = (kValue-1)/kValue of the previous K plus 1/kValue of today's
    					// RSV, with each part rounded separately.
    					int beginNum=(kValue-1)*k[ii-1]*10/kValue;
    					int endNum=(int)(rsv[ii]*10/kValue);
        				k[ii]=beginNum/10+ImageUtil.getOver(beginNum)+(endNum/10+ImageUtil.getOver(endNum));
        				beginNum=(dValue-1)*d[ii-1]*10/dValue;
        				endNum=k[ii]*10/dValue;
        				d[ii]=beginNum/10+ImageUtil.getOver(beginNum)+(endNum/10+ImageUtil.getOver(endNum));
        				// J is 3K - 2D and is not clamped, so it can fall below zero or rise above
        				// the 0..10000 range of K and D.
        				j[ii]=3*k[ii]-2*d[ii];
    				} else{
    					// The first bar has no previous K or D, so all three start at that bar's
    					// RSV.
    					k[ii]=(int)rsv[ii];
    					d[ii]=(int)rsv[ii];
    					j[ii]=(int)rsv[ii];
    				}
    			}
    			// The result is returned but not stored in kdjMap, so every call recomputes it and
    			// getMaxKDJ and getMinKDJ see kdjMap only if it is set elsewhere.
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("k", k);
    			map.put("d", d);
    			map.put("j", j);
    			return map;
    		}
    		return kdjMap;
    	}
    	return null;
	}
	
	private int getMaxKDJ(int firstIndex,int lastIndex){
    	if(kdjMap!=null){
    		int tempK=0;
    		int tempD=0;
    		int tempJ=0;
    		int[] tempKs=kdjMap.get("k");
    		tempK=tempKs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempKs[index]>tempK){
    				tempK=tempKs[index];
    			}
    		}
    		int[] tempDs=kdjMap.get("d");
    		tempD=tempDs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempDs[index]>tempD){
    				tempD=tempDs[index];
    			}
    		}
    		int[] tempJs=kdjMap.get("j");
    		tempJ=tempJs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempJs[index]>tempJ){
    				tempJ=tempJs[index];
    			}
    		}
    		// The highest value across K, D and J in the inclusive index range; -1 means no KDJ
    		// data is present, which can't be told apart from a real -1.
    		int tempKDJ=Math.max(tempK, Math.max(tempD, tempJ));
    		return tempKDJ;
    	}
    	return -1;
    }

    private int getMinKDJ(int firstIndex,int lastIndex){
    	if(kdjMap!=null){
    		int tempK=0;
    		int tempD=0;
    		int tempJ=0;
    		int[] tempKs=kdjMap.get("k");
    		tempK=tempKs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempKs[index]<tempK){
    				tempK=tempKs[index];
    			}
    		}
    		int[] tempDs=kdjMap.get("d");
    		tempD=tempDs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempDs[index]<tempD){
    				tempD=tempDs[index];
    			}
    		}
    		int[] tempJs=kdjMap.get("j");
    		tempJ=tempJs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempJs[index]<tempJ){
    				tempJ=tempJs[index];
    			}
    		}
    		int tempKDJ=Math.min(tempK, Math.min(tempD, tempJ));
    		return tempKDJ;
    	}
    	return -1;
    }
    
    private Map<String,int[]> getBias(){
    	if(imageData!=null && imageData.size()!=0){
    		if(biasMap==null){
    			int size=imageData.size();
    			double[] allClosePrice=new double[size];
    			for(int ii=0;ii<size;ii++){
    				allClosePrice[ii]=imageData.elementAt(ii).getClose();
    			}
    			// target_BIAS holds three numeric strings that set the three averaging periods;
    			// the map keys stay bias6, bias12 and bias24 whatever the periods are.
    			int day1=Integer.parseInt(target_BIAS[0]);
        		int day2=Integer.parseInt(target_BIAS[1]);
        		int day3=Integer.parseInt(target_BIAS[2]);
        		double[] avg6=MA(allClosePrice,day1);
        		double[] avg12=MA(allClosePrice,day2);
        		double[] avg24=MA(allClosePrice,day3);
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("bias6", getBiasValue(allClosePrice,avg6,day1));
    			map.put("bias12", getBiasValue(allClosePrice,avg12,day2));
    			map.put("bias24", getBiasValue(allClosePrice,avg24,day3));
    			return map;
    		}
    		return biasMap;
    	}
    	return null;
    }
    
    private int[] getBiasValue(double[] allClosePrice,double[] avg,int days){
    	int size=allClosePrice.length;
    	int[] bias=new int[size];
    	double result=0;
    	for(int ii=0;ii<size;ii++){
    		// Bias is the percent distance of the close from its moving average, scaled by 100
    		// again, e.g. close 102 with average 100 gives 200. An average of 0 gives an infinite
    		// or NaN value before rounding.
    		result=((allClosePrice[ii]-avg[ii])/avg[ii]*100*100);
			bias[ii]=(int) Math.round(result);
    	}
		return bias;
    }
    
    private int getMaxBias(int firstIndex,int lastIndex){
    	if(biasMap!=null){
    		int temp6=0;
    		int temp12=0;
    		int temp24=0;
    		int[] temp6s=biasMap.get("bias6");
    		temp6=temp6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp6s[index]>temp6){
    				temp6=temp6s[index];
    			}
    		}
    		int[] temp12s=biasMap.get("bias12");
    		temp12=temp12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp12s[index]>temp12){
    				temp12=temp12s[index];
    			}
    		}
    		int[] temp24s=biasMap.get("bias24");
    		temp24=temp24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp24s[index]>temp24){
    				temp24=temp24s[index];
    			}
    		}
    		int tempRSI=Math.max(temp6, Math.max(temp12, temp24));
    		return tempRSI;
    	}
    	return -1;
    }

    private int getMinBias(int firstIndex,int lastIndex){
    	if(biasMap!=null){
    		int temp6=0;
    		int temp12=0;
    		int temp24=0;
    		int[] temp6s=biasMap.get("bias6");
    		temp6=temp6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp6s[index]<temp6){
    				temp6=temp6s[index];
    			}
    		}
    		int[] temp12s=biasMap.get("bias12");
    		temp12=temp12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp12s[index]<temp12){
    				temp12=temp12s[index];
    			}
    		}
    		int[] temp24s=biasMap.get("bias24");
    		temp24=temp24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp24s[index]<temp24){
    				temp24=temp24s[index];
    			}
    		}
    		int tempRSI=Math.min(temp6, Math.min(temp12, temp24));
    		return tempRSI;
    	}
    	return -1;
    }
    
	private Map<String,int[]> getCCI(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(cciMap==null){
    			int size=imageData.size();
    			long[] allClosePrice=new long[size];
    			double[] ds=new double[size];
    			double[] tp=new double[size];
    			for(int ii=0;ii<size;ii++){
    				allClosePrice[ii]=imageData.elementAt(ii).getClose();
    				double high=imageData.elementAt(ii).getHigh();
    				double low=imageData.elementAt(ii).getLow();
    				double close=imageData.elementAt(ii).getClose();
    				// Typical price is the mean of high, low and close for each bar.
    				tp[ii]=(high+low+close)/3;
    			}
    			double[] avg14=MA(tp,days);
    			double[] avgMD=avgdev(tp,avg14,days);
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("cci",getCCIValue(tp,avg14,avgMD,days));
    			return map;
    		}
    		return cciMap;
    	}
    	return null;
	}
	
	private int[] getCCIValue(double[] tp,double[] avg14,double[] avgMD,int days){
    	int size=tp.length;
    	int[] cci=new int[size];
		double result=0;
    	for(int ii=0;ii<size;ii++){
			// The usual CCI constant 0.015 is used, and the result is scaled by 100; a zero mean
			// deviation gives an infinite or NaN value before rounding.
			result=((tp[ii]-avg14[ii])/(0.015*avgMD[ii])*100);
			cci[ii]=(int) Math.round(result);
    	}
		return cci;
    }
    
    private int getMaxCCI(int firstIndex,int lastIndex){
    	// -1 is returned when cciMap is not set; since CCI can be negative, that value is
    	// ambiguous.
    	int tempCCI=-1;
    	if(cciMap!=null){
    		int[] tempCCIs=cciMap.get("cci");
    		tempCCI=tempCCIs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempCCIs[index]>tempCCI){
    				tempCCI=tempCCIs[index];
    			}
    		}
    	}
    	return tempCCI;
    }

    private int getMinCCI(int firstIndex,int lastIndex){
    	int tempCCI=-1;
    	if(cciMap!=null){
    		int[] tempCCIs=cciMap.get("cci");
    		tempCCI=tempCCIs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempCCIs[index]<tempCCI){
    				tempCCI=tempCCIs[index];
    			}
    		}
    	}
    	return tempCCI;
    }

    private Map<String,int[]> getWR(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(wrMap==null){
    			int size=imageData.size();
    			int[] wr=new int[size];
    			double tempMax=-1;
    			double tempMin=-1;
    			double max=0;
    			double min=0;
    			double close=0;
    			double tempWr=0;
    			for(int ii=0;ii<size;ii++){
    				max=imageData.elementAt(ii).getHigh();
    				min=imageData.elementAt(ii).getLow();
    				close=imageData.elementAt(ii).getClose();
    				// From bar days-1 onward the high and low come from exactly the last days
    				// bars; earlier bars use the running extremes so far.
    				if(ii>=days-1){
    					tempMax=-1;
    					tempMin=-1;
    					for(int index=ii;index>=ii-(days-1);index--){
    	    				max=imageData.elementAt(index).getHigh();
    	    				min=imageData.elementAt(index).getLow();
        					if(tempMax<0){
        						tempMax=max;
        						tempMin=min;
    						} else {
    							if(min<tempMin){
    								tempMin=min;
    							}
    							if(max>tempMax){
    								tempMax=max;
    							}
    						}
    					}
    				} else{
    					if(tempMax<0){
							tempMax=max;
							tempMin=min;
						} else {
							if(min<tempMin){
								tempMin=min;
							}
							if(max>tempMax){
								tempMax=max;
							}
						}
    				}
    				// W%R is where the close sits below the window high, scaled to 0..10000; e.g.
    				// high 110, low 100, close 105 gives 5000. Equal high and low divide by zero.
    				tempWr=100*(tempMax-close)/(tempMax-tempMin)*100;
    				wr[ii]=(int)Math.round(tempWr);
    			}
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("wr",wr);
    			return map;
    		}
    		return wrMap;
    	}
    	return null;
	}
    
    private int getMaxWR(int firstIndex,int lastIndex){
    	// -1 is returned when wrMap is not set.
    	int tempWR=-1;
    	if(wrMap!=null){
    		int[] tempWRs=wrMap.get("wr");
    		tempWR=tempWRs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempWRs[index]>tempWR){
    				tempWR=tempWRs[index];
    			}
    		}
    	}
    	return tempWR;
    }

    private int getMinWR(int firstIndex,int lastIndex){
    	int tempWR=-1;
    	if(wrMap!=null){
    		int[] tempWRs=wrMap.get("wr");
    		tempWR=tempWRs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempWRs[index]<tempWR){
    				tempWR=tempWRs[index];
    			}
    		}
    	}
    	return tempWR;
    }
}
