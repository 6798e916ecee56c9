package com.unionpay.upomp.tbow.utils;

import java.util.ArrayList;

/**
 * Collects text as char arrays, each char holding one byte, and flattens them into a byte array in
 * getBytes.
 */
public class MyBufferChar
{
	private ArrayList	chunks	= new ArrayList();

	public void append(String data)
	{
		// Each byte of the default-charset encoding becomes one char; a negative byte such as 0xE4
		// sign-extends to char 0xFFE4, and getBytes truncates it back to 0xE4.
		byte bData[] = data.getBytes();
		char cData[] = new char[bData.length];
		for (int i = 0; i < cData.length; i++)
		{
			cData[i] = (char) bData[i];
		}
		chunks.add(cData);

	}

	public void append(char[] data)
	{
		// The caller's array is stored by reference, and any char above 0xFF loses its high byte
		// in getBytes.
		chunks.add(data);

	}

	public void appendCN(String data)
	{
		byte bData[] = data.getBytes();
		char cData[] = new char[bData.length];
		for (int i = 0; i < cData.length; i++)
		{
			cData[i] = (char) bData[i];
		}
		chunks.add(cData);
	}

	public byte[] getBytes()
	{
		// First pass sums chunk lengths to size the result exactly; the second copies each char's
		// low byte in append order.
		int len = 0;
		int size = chunks.size();
		for (int i = 0; i < size; i++)
		{
			char temp[] = (char[]) chunks.get(i);
			len += temp.length;
		}

		byte[] target = new byte[len];
		int start = 0;
		for (int i = 0; i < size; i++)
		{
			char temp[] = (char[]) chunks.get(i);
			for (int j = 0; j < temp.length; j++)
			{
				target[start] = (byte) temp[j];
				start++;
			}
		}
		return target;
	}
}
