/*
 * Declares retrieval of ErrorEnvioSunat records for a date string whose parsing may fail.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.ErrorEnvioSunat;

import java.text.ParseException;
import java.util.List;

public interface IErrorEnvioSunatDAO {

	public List<ErrorEnvioSunat> getErrores(String fecha) throws ParseException;
}
