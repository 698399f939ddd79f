package com.garvirix.ose.dao;

import com.garvirix.ose.entity.UsuarioOse;

import java.util.List;

/**
 * Persistence operations for UsuarioOse, including lookup by username and password.
 */
public interface IUsuarioOseDAO {

	UsuarioOse getUsuario(String username, String password);

	List<UsuarioOse> findAll();

	List<UsuarioOse> findAll(String nombre);

	void save(UsuarioOse usuario);

	void update(UsuarioOse usuario);

}
