package com.garvirix.ose.dao;

import com.garvirix.ose.entity.UsuarioOse;

import java.util.List;

/**
 * Persistence operations for UsuarioOse, including lookup by ruc and user name.
 */
public interface IUsuarioOseDAO {

	UsuarioOse getUsuario(String ruc, String userName);

	List<UsuarioOse> findAll();

	List<UsuarioOse> findAll(String ruc);

	void save(UsuarioOse usuario);

	void update(UsuarioOse usuario);

}
